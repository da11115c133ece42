package com.elrilia.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Device class checks used by the settings and the start-up code.
 */
public class SettingsUtils {

	/**
	 * A pad is a device whose smallest side is at least 600 dp.
	 */
	public static boolean isPad(Context context) {
		Configuration config = context.getResources().getConfiguration();
		return config.smallestScreenWidthDp >= 600;
	}

	public static boolean isPadDevice(Context context) {
		return isPad(context);
	}

	/**
	 * Pads follow the display's current size (they rotate); phones keep the size measured at start.
	 */
	public static boolean isCustomMetricsEnabled(Context context) {
		return isPad(context);
	}
}
