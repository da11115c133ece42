/*
 * Reads the platform-wide default proxy; a proxy counts as enabled only when a host exists and the
 * port is above zero, since getDefaultPort returns -1 when none is set.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.net;

import android.content.Context;

/**
 * 下载所用的HTTP代理：取系统设置的代理主机与端口
 */
public class ProxySettings {

	public static boolean isProxyEnabled(Context context) {
		return getProxyHost(context) != null && getProxyPort(context) > 0;
	}

	public static String getProxyHost(Context context) {
		return android.net.Proxy.getDefaultHost();
	}

	public static int getProxyPort(Context context) {
		return android.net.Proxy.getDefaultPort();
	}
}
