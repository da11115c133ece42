/*
 * Sends a tagged debug message to android.util.Log, logging null as "null".
 */
package com.evrotia.common.util;

/**
 * Log of the advert shortcut helper.
 */
public class LogUtil {

	public static void debug(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}
}
