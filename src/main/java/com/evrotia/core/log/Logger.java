/*
 * Forwards a tagged debug message to android.util.Log, logging null as "null".
 */
package com.evrotia.core.log;

/**
 * Debug log of the cloud download manager.
 */
public class Logger {

	public static void debug(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}
}
