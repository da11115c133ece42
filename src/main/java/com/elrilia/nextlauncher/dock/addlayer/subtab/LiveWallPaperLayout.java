/*
 * Dock sub-page listing recommended live wallpapers as 3D model icons. addWallpapers builds one
 * icon per RecommendWallpaper through createIcon, which takes the bitmap from the shared dock
 * cache or makes one, greys unselected entries and tags the icon with its wallpaper. A click
 * raises DockConfig.enabled and starts the icon's model effect. When the effect ends,
 * onEffectFinished reads the clicked view's tag and fetches the package, shows the update dialog
 * or opens the system live wallpaper chooser, then lowers the flag.
 */
package com.elrilia.nextlauncher.dock.addlayer.subtab;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.go.gl.view.GLView;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.gl.widget.ext.IconViewListener;
import com.elrilia.nextlauncher.dock.DockConfig;
import com.elrilia.nextlauncher.dock.DockLinearLayout;
import com.elrilia.nextlauncher.dock.SoftBitmapCache;
import com.elrilia.nextlauncher.gowidget.recommend.BitmapLoader;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.nextlauncher.wallpaper.live.RecommendWallpaper;
import com.elrilia.util.AppUtils;
import com.elrilia.util.DensityUtil;
import com.elrilia.util.DeviceEnvironment;
import com.elrilia.util.IconBitmaps;

import java.util.ArrayList;

/**
 * 停靠栏中添加的二级界面：动态壁纸页
 */
public class LiveWallPaperLayout extends DockLinearLayout implements
		GLView.OnClickListener, IconViewListener {

    @Override
    public void onEffectFinished() {
        // selectedView is set in onClick before the effect starts, and its tag is the
        // RecommendWallpaper attached in createIcon.
        RecommendWallpaper wallpaper = (RecommendWallpaper) selectedView.getTag();

        // An unselected wallpaper, the one drawn grey with the not-downloaded cover, has its
        // package fetched: through the market page when DeviceEnvironment reports channel 200,
        // otherwise through downloadOrInstallApp.
        if (!wallpaper.selected) {
            if (DeviceEnvironment
                    .getChannel(LauncherApplication.getInstance()
                            .getApplicationContext()) == 200) {
                AppUtils.gotoMarketDetailsIfOnline(mContext, wallpaper.packageName);
            } else {
                AppUtils.downloadOrInstallApp(mContext, wallpaper.packageName,
                        wallpaper.themeInfo, wallpaper.label.toString());
            }
        } else {
            if (wallpaper.updatable) {
                updateScreens();
            } else {
                Intent livePaperIntent = new Intent(
                        WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                // When no activity handles the chooser intent, the ActivityNotFoundException is
                // caught and a short toast is shown instead.
                try {
                    mContext.startActivity(livePaperIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(mContext, R.string.dock_have_no_livepaper,
                            Toast.LENGTH_SHORT).show();
                }
            }

        }
        // Cleared on every branch so that a later click can start a new effect.
        DockConfig.enabled = false;
    }

	/**
	 * Icon clicked last; stays null until the first click.
	 */
	GLView selectedView;

	public LiveWallPaperLayout(Context context) {
		super(context);
	}

	@Override
	public void onClick(GLView view) {
		// Views without an R.id.model child are ignored and leave DockConfig.enabled unchanged.
		GLModel3DView iconModel = (GLModel3DView) view.findViewById(R.id.model);
		if (iconModel != null) {
			DockConfig.enabled = true;
			selectedView = view;
			iconModel.startEffect(this);
		}
	}

	/**
	 * 把壁纸列表添加到本页
	 * 
	 * @param wallpapers
	 */
	public void addWallpapers(ArrayList<RecommendWallpaper> wallpapers) {
		for (RecommendWallpaper wallpaper : wallpapers) {
			IconView icon = createIcon(wallpaper);
			addView(icon);
		}
	}

	/**
	 * 创建壁纸
	 * 
	 * @param info
	 *            壁纸的信息
	 */
	public IconView createIcon(RecommendWallpaper info) {
		IconView icon = (IconView) layoutInflater.inflate(
				R.layout.model_icon, null);
		icon.setBackgroundVisible(false); // 不要背景了
		GLModel3DView iconModel = (GLModel3DView) icon.getChildAt(0);
		iconModel.setOffset(1);
		iconModel.setTransformEnabled(false); // 无转屏效果
		// set bitmap and overlay
		String key = info.packageName + "/" + info.previewPath;
		SoftBitmapCache dockModel = LauncherApplication.getDockModel();
		Bitmap bitmap = dockModel.getBitmap(key);
		// On a cache miss the bitmap is made from info.icon. Saturation 0 removes all colour from
		// unselected wallpapers before rasterising, so the cached bitmap is already grey.
		if (bitmap == null) {
			Drawable drawable = info.icon;
			if (drawable != null) {
				if (!info.selected) {
					ColorMatrix colorMatrix = new ColorMatrix();
					colorMatrix.setSaturation(0.0f);
					ColorMatrixColorFilter grayFilter = new ColorMatrixColorFilter(
							colorMatrix);
					drawable.setColorFilter(grayFilter);
				}
				bitmap = IconBitmaps.createIconBitmap(drawable, mContext);
				dockModel.putBitmap(key, bitmap);
			}
		}

		// 如果图标找不到，则使用默认图标，并且异步加载图标
		if (bitmap == null) {
			// With no bitmap at all the default icon shows. If an icon URL is present,
			// BitmapLoader loads it keyed by previewPath, and IconBitmapCallback receives this
			// icon, its model and the cache key.
			bitmap = LauncherApplication.getIconModel().getDefaultIcon();
			if (info.iconUrl != null && info.iconUrl.length() > 0) {
				BitmapLoader.getInstance().loadIcon(info.previewPath, info.iconUrl,
						new IconBitmapCallback(this, icon,
								iconModel, key));
			}
		}
		iconModel.setIconBitmap(key, bitmap);

		// Selected wallpapers get the update cover only when updatable; otherwise they get no
		// overlay.
		if (!info.selected) {
			iconModel.setOverlay(getResources().getDrawable(
					R.drawable.widget_undown_cover));
		} else if (info.updatable) {
			iconModel.setOverlay(getResources().getDrawable(
					R.drawable.widget_update_cover));
		}

		// set label
		GLTextViewWrapper label = (GLTextViewWrapper) icon.getChildAt(1);
		label.setSingleLine();
		label.setTextSize(11.0f);
		label.setMaxWidth(DensityUtil.dipToPx(78.0f));
		label.setText(info.label);
		label.setTextColor((Integer) ((com.elrilia.theme.bean.TypedValueBean) ThemeManager.getInstance().shareTheme.dockBean
				.getTextColor("appicon_text_color")).value);
		// onEffectFinished reads this tag back, and this layout is the click listener for every
		// icon it creates.
		icon.setTag(info);
		icon.setOnClickListener(this);

		return icon;
	}

	/**
	 * 显示壁纸更新提示框
	 * 
	 */
	private void updateScreens() {
		// 显示更新提示框
		Resources res = getResources();
		AlertDialog.Builder dlg = new AlertDialog.Builder(mContext);

		dlg.setIcon(0);
		dlg.setTitle(res.getString(R.string.tips));
		dlg.setCancelable(true);
		String msg = res.getString(R.string.has_new_wallpaper);
		String update = res.getString(R.string.update);
		String remindNext = res.getString(R.string.remind_next);
		dlg.setMessage(msg);

		// Update goes to WallpaperActionListener, remind-next to LiveWallpaperChooserListener and
		// cancelling to LiveWallPaperCancelListener, each given this layout.
		dlg.setPositiveButton(update, new WallpaperActionListener(this));
		dlg.setNegativeButton(remindNext, new LiveWallpaperChooserListener(this));
		dlg.setOnCancelListener(new LiveWallPaperCancelListener(this));
		dlg.show();
	}
}
