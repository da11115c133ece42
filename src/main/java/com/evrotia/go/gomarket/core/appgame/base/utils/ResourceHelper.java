/*
 * Copies density and screen width and height from the given resources' display metrics into
 * DisplayUtils' static fields, so later dp-to-pixel conversions use those values. A null resources
 * leaves the fields unchanged.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.evrotia.go.gomarket.core.utils.DisplayUtils;

/**
 * Takes the screen density and size from the activity's resources for DisplayUtils' pixel
 * conversions (DisplayUtils starts from the system resources).
 */
public class ResourceHelper {

	public static void init(Context context, Resources resources) {
		if (resources == null) {
			return;
		}
		DisplayMetrics metrics = resources.getDisplayMetrics();
		DisplayUtils.density = metrics.density;
		DisplayUtils.screenWidth = metrics.widthPixels;
		DisplayUtils.screenHeight = metrics.heightPixels;
	}
}
