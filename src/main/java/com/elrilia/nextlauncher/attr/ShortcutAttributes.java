/*
 * Exposes one styleable attribute array from the generated resources as a public constant, so that
 * desk setting items can read their attributes by index.
 */
package com.elrilia.nextlauncher.attr;

import com.elrilia.nextlauncher.os.R;

/**
 * 桌面设置项的属性集合（image, titleSize, titleColor, titleText, lineHeight, summarySize,
 * summaryColor, summaryText, isChecked, bottomLineVisible, entryValues, listEntries,
 * dialogType, dialogTitle, prefKey，按此下标读取）
 */
public class ShortcutAttributes {
	public static final int[] DESK_SETTING_ATTRS = R.styleable.DeskSettingItem;
}
