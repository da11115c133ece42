package com.elrilia.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.elrilia.util.DensityUtil;

/**
 * Applies the desktop's orientation setting (0 portrait, 1 landscape, 2 follows the sensor) and
 * keeps the stored screen size in step with the orientation in use.
 */
public class OrientationUtils {

	private static boolean sizeLocked;

	/**
	 * The Configuration orientation the setting leads to; the current one when it follows the
	 * sensor.
	 */
	public static int resolveOrientation(Activity activity, int setting) {
		switch (setting) {
		case 0:
			return Configuration.ORIENTATION_PORTRAIT;
		case 1:
			return Configuration.ORIENTATION_LANDSCAPE;
		default:
			return activity.getResources().getConfiguration().orientation;
		}
	}

	public static void applyOrientation(Activity activity, int setting) {
		switch (setting) {
		case 0:
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case 1:
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		default:
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			break;
		}
	}

	/**
	 * When writing is enabled and not locked, the screen metrics are read again for the
	 * orientation now shown.
	 */
	public static void writeScreenSize(boolean enable, Activity activity, int setting) {
		if (enable && !sizeLocked) {
			DensityUtil.init(activity);
		}
	}

	/**
	 * While items are being deleted the stored size stays as it is; it is written again when the
	 * lock is lifted.
	 */
	public static void updateScreenSizeLock(boolean locked, Activity activity, int setting) {
		sizeLocked = locked;
		if (!locked) {
			writeScreenSize(true, activity, setting);
		}
	}
}
