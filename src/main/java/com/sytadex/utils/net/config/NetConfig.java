/*
 * Holds one process-wide flag, on by default; it is volatile, so a setEnabled on any thread is
 * seen by every later isEnabled.
 */
package com.sytadex.utils.net.config;

/**
 * Process-wide switch: when enabled, requests go through the mobile network's proxy
 * (android.net.Proxy) if the device has one.
 */
public class NetConfig {

	private static volatile boolean sEnabled = true;

	public static void setEnabled(boolean enabled) {
		sEnabled = enabled;
	}

	public static boolean isEnabled() {
		return sEnabled;
	}
}
