/*
 * One menu entry: fallback icon and title resources plus the action string that selects its
 * behaviour.
 */
package com.elrilia.nextlauncher.indicator;

class MenuItem {
	String action;
	int iconRes, titleRes;
	final SmartMenu menu;

	public MenuItem(SmartMenu menu, int iconRes, int titleRes, String action) {
		this.menu = menu;
		this.action = "";
		this.iconRes = iconRes;
		this.titleRes = titleRes;
		this.action = action;
	}
}
