/*
 * Reads the APK's package name with getPackageArchiveInfo, then looks that name up with
 * getPackageInfo, where NameNotFoundException means not installed. Only the name is matched, not
 * the version.
 */
package com.evrotia.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * APK file checks of the advert download notifier.
 */
public class ApkUtil {

	/** Whether the package of the APK file at apkPath is installed (false if the file is unreadable). */
	public static boolean isApkInstalled(Context context, String apkPath) {
		if (context == null || apkPath == null) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath, 0);
		if (archive == null) {
			return false;
		}
		try {
			pm.getPackageInfo(archive.packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
