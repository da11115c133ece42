package com.elrilia.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Window;
import android.view.WindowManager;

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

	public static boolean isLargeScreen() {
		return DensityUtil.isLargeScreen;
	}

	public static boolean isNetworkAvailable(Context context) {
		return DeviceEnvironment.isNetworkAvailable(context);
	}

	/**
	 * The desktop shows the wallpaper behind its own drawing and keeps the soft keyboard hidden
	 * until asked for.
	 */
	public static void setupWindow(Window window) {
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Wallpapers are sized anew on rotation except on pads, whose square wallpaper fits both
	 * orientations.
	 */
	public static boolean needsWallpaperResize() {
		return !DeviceEnvironment.useSquareWallpaper();
	}
}
