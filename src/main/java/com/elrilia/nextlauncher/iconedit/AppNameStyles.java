/*
 * Builds the name styles: the wheel list from getStyles, the two special styles, and getStyle,
 * which maps a saved name back to a style. Every call creates new objects, so a caller can change
 * one without affecting later lookups.
 */
package com.elrilia.nextlauncher.iconedit;

import android.content.Context;

import com.elrilia.nextlauncher.os.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图标名字风格的列表. 每次返回新的对象, 调用者可以改它的颜色.
 */
public class AppNameStyles {

	public static AppNameStyle themeStyle() {
		return new AppNameStyle("theme", "theme", R.string.icon_edit_style_theme, -1, false, 0);
	}

	public static AppNameStyle noneStyle() {
		return new AppNameStyle("none", "none", R.string.icon_edit_style_none, -1, false, 0);
	}

	public static List<AppNameStyle> getStyles(Context context) {
		List<AppNameStyle> styles = new ArrayList<AppNameStyle>();
		styles.add(new AppNameStyle("bold", "custom", R.string.icon_edit_style_bold, -1, true, 0));
		styles.add(new AppNameStyle("dark", "custom", R.string.icon_edit_style_dark, -1, false, 0x99000000));
		styles.add(new AppNameStyle("light", "custom", R.string.icon_edit_style_light, 0xff000000, false, 0xccffffff));
		return styles;
	}

	/** 按名字找风格; 未知或为空时用主题风格 */
	public static AppNameStyle getStyle(Context context, String name) {
		if ("none".equals(name)) {
			return noneStyle();
		}
		for (AppNameStyle style : getStyles(context)) {
			if (style.name.equals(name)) {
				return style;
			}
		}
		return themeStyle();
	}
}
