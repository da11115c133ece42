/*
 * Forwards debug, info and verbose messages to android.util.Log under the caller's tag, logging a
 * null message as "null".
 */
package com.evrotia.base.util;

/**
 * Log of the cloud device and advert classes.
 */
public class LogUtils {

	public static void debug(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void verbose(String tag, String msg) {
		android.util.Log.v(tag, String.valueOf(msg));
	}
}
