/*
 * Caches the theme's item and menu background drawables in static fields. Each getter loads from
 * ThemeManager's shared theme only on its first call. release clears both, so the next get reloads
 * from whichever theme is current then.
 */
package com.elrilia.nextlauncher.popupmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.elrilia.nextlauncher.theme.ThemeManager;

/**
 * The popup menu's shared graphics from the current theme, loaded once and released with the
 * launcher.
 */
public class PopupMenuResources {
	private static Drawable itemBackground;
	private static Drawable menuBackground;

	static Drawable getItemBackground(Context context) {
		if (itemBackground == null) {
			itemBackground = ThemeManager.getInstance().shareTheme.widgetBean.getItemBg()
					.resourceHolder.getDrawable();
		}
		return itemBackground;
	}

	static Drawable getMenuBackground(Context context) {
		if (menuBackground == null) {
			menuBackground = ThemeManager.getInstance().shareTheme.widgetBean.getBackground()
					.resourceHolder.getDrawable();
		}
		return menuBackground;
	}

	public static void release() {
		itemBackground = null;
		menuBackground = null;
	}
}
