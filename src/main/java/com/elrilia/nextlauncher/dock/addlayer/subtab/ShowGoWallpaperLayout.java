/*
 * Builds dock icons for wallpaper theme entries; tapping one plays its 3D model animation and then
 * starts a service that applies the chosen wallpaper. createIcon inflates a model icon, gets its
 * texture from the dock model cache or builds and caches it, styles the label and tags the icon
 * with its ThemeEntry. onClick records the tapped view and raises DockConfig.enabled.
 * onModelAnimationEnd reads that view's tag, posts the service start and lowers the flag again.
 */
package com.elrilia.nextlauncher.dock.addlayer.subtab;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.go.gl.view.GLView;
import com.go.gl.view.GLView.OnClickListener;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.gl.widget.ext.IconViewListener;
import com.elrilia.nextlauncher.dock.DockConfig;
import com.elrilia.nextlauncher.dock.DockLinearLayout;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.wallpaper.SetWallpaperService;
import com.elrilia.nextlauncher.wallpaper.ThemeEntry;
import com.elrilia.util.DensityUtil;
import com.elrilia.util.IconBitmapBuilder;

public class ShowGoWallpaperLayout extends DockLinearLayout implements OnClickListener, IconViewListener {
	/**
	 * Set in onClick and read in onModelAnimationEnd; it holds only the latest tapped view, so a
	 * second tap before the animation ends replaces it.
	 */
	private GLView clickedView;
	public ShowGoWallpaperLayout(Context context) {
		super(context);
	}

	@Override
	public void onClick(GLView v) {
		GLModel3DView modelView = (GLModel3DView)v.findViewById(R.id.model);
		if (modelView != null) {
			DockConfig.enabled = true;
			clickedView = v;
			modelView.playModelAnimation(this);
		}
	}
	
	public IconView createIcon(ThemeEntry themeInfo) {
		IconView icon = (IconView)layoutInflater.inflate(R.layout.model_icon, null);
		icon.setClickEffectEnabled(false);
		GLModel3DView modelView = (GLModel3DView) icon.getChildAt(0);
		modelView.setModelType(1);
		modelView.setAutoRotate(false);
		// The cache key joins package and theme name with a slash, e.g. package "p" and name "n"
		// give "p/n", so same-named themes in different packages get separate entries.
		String key = themeInfo.packageName + "/" + themeInfo.name;
		Bitmap bitmap = LauncherApplication.getDockModel().getBitmap(key);
		// On a cache miss the thumbnail is masked and covered once and stored in the dock model,
		// so later icons for the same entry reuse that bitmap.
		if (bitmap == null) {
			Drawable drawable = themeInfo.resources.getDrawable(themeInfo.thumbResId);
			bitmap = IconBitmapBuilder.buildMasked(mContext, drawable, getResources().getDrawable(R.drawable.dock_wallpaper_mask), getResources().getDrawable(R.drawable.dock_wallpaper_cover)).getBitmap();
			LauncherApplication.getDockModel().putBitmap(key, bitmap);
		}
		modelView.setTexture(key, bitmap);
		GLTextViewWrapper textView = (GLTextViewWrapper) icon.getChildAt(1);
		textView.setSingleLine();
		textView.setTextSize(11);
		textView.setMaxWidth(DensityUtil.dipToPx(78.0F));
		textView.setText(themeInfo.title);
		
		ThemeManager mThemeManager = ThemeManager.getInstance();
		// The label colour is the shared theme's dock text colour for app icons, read as an
		// Integer.
		textView.setTextColor((Integer) ((com.elrilia.theme.bean.TypedValueBean) mThemeManager.shareTheme.dockBean.getTextColor("appicon_text_color")).value);
		
		icon.setTag(themeInfo);
		icon.setOnClickListener(this);
		return icon;
	}
	
	@Override
	public void onModelAnimationEnd() {
		LauncherApplication.dispatchEventWithArgs(3, null, 4009, 0, new Object[]{null});
		ThemeEntry themeInfo = (ThemeEntry)clickedView.getTag();
		if (themeInfo != null) {
			int imageResId = themeInfo.imageResId;
			Intent intent = new Intent(mContext, SetWallpaperService.class);
			intent.putExtra("packageName", themeInfo.packageName);
			intent.putExtra("imageResId", imageResId);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			// The service is started from a runnable that runs after a frame is rendered, not
			// directly inside this callback.
			postOnFrameRendered(new StartServiceRunnable(this, intent));
		}
		
		// Cleared whether or not the tapped view carried a ThemeEntry.
		DockConfig.enabled = false;
	}
	
}
