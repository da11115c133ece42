package com.elrilia.utils;

import android.content.Context;

import com.elrilia.util.DensityUtil;

/**
 * The launcher activity's view of the screen metrics, refreshed by init on each configuration:
 * screenDensity is the display density and densityScale the status bar height in dp, so their
 * product is the status bar height in pixels.
 */
public class DrawUtils {

	public static float screenDensity = DensityUtil.density;
	public static float densityScale = 25f;

	public static void init(Context context) {
		DensityUtil.init(context);
		screenDensity = DensityUtil.density;
		densityScale = DensityUtil.statusBarHeight / DensityUtil.density;
	}

	public static int dip2px(float dip) {
		return DensityUtil.dipToPx(dip);
	}
}
