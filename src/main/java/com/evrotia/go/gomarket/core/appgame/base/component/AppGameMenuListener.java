/*
 * Declares the menu item ids, taken from string resources, and two menu callbacks that return
 * false by default, so an implementer overrides only the ones it handles.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import com.evrotia.go.gomarket.core.appgame.base.menu.MenuBuilder;
import com.evrotia.res.ResString;

public interface AppGameMenuListener {

	public static int MENU_ITEM_1 = ResString.menu_item_1;
	public static int MENU_ITEM_2 = ResString.menu_item_2;
	public static int MENU_ITEM_3 = ResString.menu_item_3;
	public static int MENU_ITEM_4 = ResString.menu_item_4;
	public static int MENU_ITEM_5 = ResString.menu_item_5;
	public static int MENU_ITEM_6 = ResString.menu_item_6;

	// false: the menu is not handled here
	public default boolean onMenuItemSelected(MenuBuilder item) {
		return false;
	}

	/**
	 * Same default as onMenuItemSelected: false reports the key as not handled.
	 */
	public default boolean onMenuKeyPressed(int keyCode) {
		return false;
	}
}
