/*
 * Static helpers: proxy host and port come from the system default, and the network type is
 * derived from the active connection.
 */
package com.sytadex.util.unionprotocol;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for the union-protocol download: the mobile network's proxy (android.net.Proxy)
 * and the connection type.
 */
public class NetworkUtils {

	public static final int TYPE_NONE = -1;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_MOBILE = 0;

	public static boolean isProxyEnabled(Context context) {
		// Any non-null default host counts as a proxy.
		return getProxyHost(context) != null;
	}

	public static String getProxyHost(Context context) {
		return android.net.Proxy.getDefaultHost();
	}

	public static int getProxyPort(Context context) {
		return android.net.Proxy.getDefaultPort();
	}

	/** TYPE_WIFI, TYPE_MOBILE or TYPE_NONE. */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return TYPE_NONE;
		}
		// Any connected type other than Wi-Fi is reported as TYPE_MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
	}

	public static boolean isNetworkAvailable(Context context) {
		return getNetworkType(context) != TYPE_NONE;
	}

	public static int dpToPx(Context context, int dp) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, giving 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
