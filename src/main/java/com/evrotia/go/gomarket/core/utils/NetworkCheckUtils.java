/*
 * Describes the active network for reported device parameters, using the context from AppContext
 * and the platform ConnectivityManager.
 */
package com.evrotia.go.gomarket.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrotia.go.gomarket.core.AppContext;

/**
 * 当前网络的描述，用于上报的设备参数
 */
public class NetworkCheckUtils {

	/** 当前连接的网络类型名（如WIFI、MOBILE），没有连接时为空串 */
	public static String getNetworkInfo() {
		Context context = AppContext.getContext();
		if (context == null) {
			return "";
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that exists but is not connected is reported the same as having no network at
		// all.
		if (info == null || !info.isConnected()) {
			return "";
		}
		return info.getTypeName();
	}
}
