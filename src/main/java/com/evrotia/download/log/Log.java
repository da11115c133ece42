/*
 * Short-named forwards to the android.util.Log debug and info levels, logging a null message as
 * "null".
 */
package com.evrotia.download.log;

/**
 * Log of the cloud statistics upload.
 */
public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}
}
