/*
 * Checks installed packages through PackageManager and starts view intents for market or web
 * addresses. Every launch goes through start, which adds FLAG_ACTIVITY_NEW_TASK and reports a
 * missing handler as false instead of throwing.
 */
package com.evrotia.go.gomarket.core.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 已安装应用的查询，以及打开电子市场或浏览器
 */
public class AppLauncher {

	private static final String PLAY_STORE_PACKAGE = "com.android.vending";

	public static boolean isAppInstalled(Context context, String packageName) {
		// Built on getVersionCode, so a null context or name counts as not installed.
		return getVersionCode(context, packageName) != -1;
	}

	/**
	 * @return 版本号，未安装时为-1
	 */
	public static int getVersionCode(Context context, String packageName) {
		if (context == null || packageName == null) {
			return -1;
		}
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	public static boolean hasPlayStore(Context context) {
		return isAppInstalled(context, PLAY_STORE_PACKAGE);
	}

	/**
	 * 用电子市场打开market://地址
	 * 
	 * @return 是否打开
	 */
	public static boolean openMarketUri(Context context, String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		// Pinning the intent to the store package means no other app can handle the uri; if the
		// store is not installed, start returns false.
		intent.setPackage(PLAY_STORE_PACKAGE);
		return start(context, intent);
	}

	public static boolean openWebUrl(Context context, String url) {
		return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	private static boolean start(Context context, Intent intent) {
		// The flag lets a non-Activity context, such as the application context, start the
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			// Only ActivityNotFoundException is caught here, and any other exception from
			// startActivity reaches the caller.
			return false;
		}
	}
}
