/*
 * Writes debug messages to the Android log under one fixed tag and drops them while the volatile
 * process-wide flag is off; the flag starts on.
 */
package com.sytadex.utils.net.log;

import android.util.Log;

/**
 * Process-wide switch for the request log.
 */
public class NetLog {

	private static final String TAG = "sytadex.net";
	private static volatile boolean sEnabled = true;

	public static void setEnabled(boolean enabled) {
		sEnabled = enabled;
	}

	public static void d(String msg) {
		if (sEnabled) {
			Log.d(TAG, msg);
		}
	}
}
