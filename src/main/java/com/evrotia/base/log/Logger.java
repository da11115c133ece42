/*
 * Thin wrappers over android.util.Log; String.valueOf logs a null message as the text "null"
 * instead of passing null.
 */
package com.evrotia.base.log;

/**
 * Debug log of the cloud SDK; DEBUG gates the costlier messages.
 */
public class Logger {

	public static final boolean DEBUG = false;

	public static void debug(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}
}
