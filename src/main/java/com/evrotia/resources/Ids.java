/*
 * Aliases R.id view ids under camelCase names, each pointing to the snake_case id made of the same
 * words, so noUpdateAppIcon is R.id.no_update_app_icon.
 */
package com.evrotia.resources;

import com.evrotia.R;

/**
 * View ids used by the app centre's management views.
 */
public final class Ids {
	public static final int advancedManagementGrid = R.id.advanced_management_grid;
	public static final int noUpdateAppAction = R.id.no_update_app_action;
	public static final int noUpdateAppBadge = R.id.no_update_app_badge;
	public static final int noUpdateAppHeader = R.id.no_update_app_header;
	public static final int noUpdateAppIcon = R.id.no_update_app_icon;
	/**
	 * noUpdateAppIcon, noUpdateAppIconSwitcher and noUpdateAppSecondIcon are three different view
	 * ids.
	 */
	public static final int noUpdateAppIconSwitcher = R.id.no_update_app_icon_switcher;
	public static final int noUpdateAppName = R.id.no_update_app_name;
	public static final int noUpdateAppSecondIcon = R.id.no_update_app_second_icon;
	public static final int noUpdateAppSize = R.id.no_update_app_size;
	public static final int noUpdateAppTime = R.id.no_update_app_time;
}
