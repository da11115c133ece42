/*
 * Aliases five R.drawable ids under camelCase names, each pointing to the snake_case resource made
 * of the same words, such as appManagementIcon for app_management_icon.
 */
package com.evrotia.resources;

import com.evrotia.R;

/**
 * Drawable ids used by the app centre's management views.
 */
public final class Drawables {
	public static final int appManagementIcon = R.drawable.app_management_icon;
	public static final int downloadManagementIcon = R.drawable.download_management_icon;
	public static final int noUpdateBadge = R.drawable.no_update_badge;
	public static final int reportIcon = R.drawable.report_icon;
	public static final int uninstallAppsIcon = R.drawable.uninstall_apps_icon;
}
