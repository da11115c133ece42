/*
 * Builds the app-drawer icon views for a grid of launcher items. Each ShortcutInfo position gets a
 * view inflated from the phone or pad layout, holding a 3D model view, a hidden placeholder image
 * and a single-line name label. Built views are kept in viewCache, and getView returns the cached
 * view for an item in place of the one the grid passes in. The shortcuts list sets each icon's
 * animation mode. The label takes its color, background and boldness from the profile's name
 * style, and uses the theme font color when that style is named "theme".
 */
package com.elrilia.nextlauncher.folder;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.go.gl.widget.GLArrayAdapter;
import com.go.gl.widget.GLImageView;
import com.go.gl.widget.GLTextViewWrapper;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.drawable.Bitmap2Drawable;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.GLModel3DMultiView;
import com.elrilia.gl.widget.ext.GLModel3DView;
import com.elrilia.nextlauncher.iconedit.AppNameStyle;
import com.elrilia.nextlauncher.iconedit.AppNameStyles;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.theme.ThemeManager;
import com.elrilia.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AppDrawerIconAdapter extends GLArrayAdapter {
	private GLLayoutInflater inflater;
	private ArrayList shortcuts;
	/**
	 * The key is intent.toString() followed by the position, so an intent string "X" at position 3
	 * gives "X3". Entries are added here and never removed.
	 */
	private HashMap viewCache = new HashMap<String, GLView>();
	private AppNameStyle iconStyle = null;
	/**
	 * Font color from the current theme's app-drawer settings. It is read once in the constructor
	 * and applied only when the name style is the theme style.
	 */
	private int themeColor;
	

	public AppDrawerIconAdapter(Context context, int resource,
			ArrayList items, ArrayList shortcuts) {
		super(context, resource, items);
		inflater = GLLayoutInflater.from(context);
		this.shortcuts = shortcuts;
		themeColor = (Integer) ThemeManager.getInstance().shareTheme
				.appDrawerBean.getFontColor().value;
		iconStyle = AppNameStyles.getStyle(context, LauncherApplication
				.getPrefs().getProfileSettings().getIconTextString());
	}

	@Override
	public GLView getView(int position, GLView convertView, GLViewGroup parent) {
		ShortcutInfo info = null;

		ItemInfo item = (ItemInfo) getItem(position);
		if (item != null && item instanceof ShortcutInfo) {
			info = (ShortcutInfo) item;

			// A cache hit replaces whatever view the grid offered. A miss sets convertView to
			// null, so a new view is built below.
			convertView = (GLView) viewCache.get(info.intent.toString()
					+ position);
		}
		
		GLView view = convertView;
		if (convertView == null) {

			// DensityUtil.isPad chooses the tablet layout over the phone one.
			if (!DensityUtil.isPad) {
				view = inflater.inflate(R.layout.appdrawer_icon, null);
			} else {
				view = inflater.inflate(R.layout.appdrawer_icon_pad, null);
			}

			GLModel3DMultiView mutiView = (GLModel3DMultiView) view
					.findViewById(R.id.multmodel);

			GLImageView imageView = (GLImageView) mutiView
					.findViewById(R.id.imge);
			
			Drawable bd = Bitmap2Drawable.getDrawable(1);
			
			imageView.setImageDrawable(bd);
			imageView.setVisibility(GLView.INVISIBLE);

			

			if (shortcuts != null) {
				// The loop sets mode 1 and stops at the first shortcut whose intent matches by
				// filterEquals, which ignores extras. Each non-matching entry before it sets -1,
				// and an empty list leaves the mode unchanged.
				for(int i = 0; i < shortcuts.size(); i++) {
					ShortcutInfo cutItem = (ShortcutInfo) shortcuts.get(i);
					if (cutItem.intent.filterEquals(info.intent)) {
						mutiView.setAnimationMode(1);
						break;
					}else {
						mutiView.setAnimationMode(-1);
					}
				}
			}
			
			
			GLModel3DView model3dView = (GLModel3DView) mutiView
					.findViewById(R.id.model);
			model3dView.setMode(1);
			model3dView.setShortcutInfo(info);

			

			GLTextViewWrapper textView = (GLTextViewWrapper) view
					.findViewById(R.id.app_name);

			textView.setSingleLine();
			textView.setText(info.title);

			view.setTag(info);
			// Later calls for the same intent and position return this view as it is, without
			// binding it again.
			viewCache.put(info.intent.toString() + position, view);
			
			// This writes the theme color into the style object itself, so iconStyle keeps it for
			// every later view.
			if ("theme".equals(iconStyle.name)) {
				iconStyle.color = themeColor;
			}
			
			// set name style
			textView.setTextColor(iconStyle.color);
			textView.setTextBackgroundDrawable(iconStyle.getBackground(getContext()));	
			textView.setBold(iconStyle.bold);
		}

		
		return view;
	}
}
