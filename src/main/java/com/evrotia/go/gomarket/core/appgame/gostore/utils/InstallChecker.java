/*
 * Looks up a package through PackageManager to tell whether it is installed and whether its
 * installed versionCode is older than a given one.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 判断应用是否已安装、是否有新版本
 */
public class InstallChecker {

	private static PackageInfo getPackageInfo(Context context, String packageName) {
		if (context == null || packageName == null) {
			return null;
		}
		try {
			// Flags 0 ask for basic package info only; an unknown package throws and gives null.
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isInstalled(Context context, String packageName) {
		return getPackageInfo(context, packageName) != null;
	}

	/**
	 * 已安装的版本号低于 versionCode 时为真
	 */
	public static boolean hasUpdate(Context context, String packageName, int versionCode) {
		PackageInfo info = getPackageInfo(context, packageName);
		// A package that is not installed gives false. E.g. installed 5 against 6 is true, and
		// equal codes are false.
		return info != null && info.versionCode < versionCode;
	}
}
