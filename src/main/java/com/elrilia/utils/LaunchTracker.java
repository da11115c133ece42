package com.elrilia.utils;

import android.os.SystemClock;

/**
 * Marks when the launcher activity starts being created, so the start-up time can be read later.
 */
public class LaunchTracker {

	private static long startTime;

	public static void start() {
		startTime = SystemClock.uptimeMillis();
	}
}
