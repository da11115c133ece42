/*
 * Reports the network connection kind from ConnectivityManager and whether external storage is
 * mounted. getMode does the classification; isAvailable and getStateCode are built on it.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

/**
 * 网络接入方式与存储卡状态
 */
public class StorageState {

	/**
	 * 接入方式：1 WIFI，2 走系统代理的移动网络，3 其他移动网络，0 无网络
	 */
	public static int getMode(Context context) {
		if (context == null) {
			return 0;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No active network, or one that is not connected, counts as mode 0.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		// Any connected type other than WIFI lands here: a default proxy host gives 2, otherwise
		// 3.
		return android.net.Proxy.getDefaultHost() != null ? 2 : 3;
	}

	/**
	 * 是否有可用网络
	 */
	public static boolean isAvailable(Context context) {
		return getMode(context) != 0;
	}

	/**
	 * 接入方式代码，同 getMode
	 */
	public static int getStateCode(Context context) {
		return getMode(context);
	}

	/**
	 * 当前网络类型名（如 WIFI、MOBILE），无网络时为空串
	 */
	public static String getStateInfo(Context context) {
		ConnectivityManager cm = context == null ? null
				: (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// getTypeName is the platform's name for the active network type.
		return info == null ? "" : info.getTypeName();
	}

	public static boolean isStorageReady(Context context) {
		// The context is not used; only the external storage state matters.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
