package com.elrilia.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Device feature checks.
 */
public class DeviceUtils {

	/**
	 * True when the device can place phone calls.
	 */
	public static boolean isCallSupported(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}
}
