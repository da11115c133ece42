/*
 * Aliases three R.string ids under camelCase names, such as appManagement for
 * R.string.app_management.
 */
package com.evrotia.resources;

import com.evrotia.R;

/**
 * String ids used by the app centre's management views.
 */
public final class Strings {
	public static final int appManagement = R.string.app_management;
	public static final int downloadManagement = R.string.download_management;
	public static final int uninstallApps = R.string.uninstall_apps;
}
