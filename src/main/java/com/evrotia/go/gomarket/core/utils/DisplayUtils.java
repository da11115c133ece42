/*
 * Reads the system display metrics once, when the class loads, into static fields that dipToPx
 * then uses.
 */
package com.evrotia.go.gomarket.core.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕密度与宽度，取自系统显示参数
 */
public class DisplayUtils {

	public static float density;

	public static int screenWidth;

	public static int screenHeight;

	static {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		density = metrics.density;
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	/**
	 * dip转像素，四舍五入
	 */
	public static int dipToPx(float dip) {
		// Adding 0.5 before truncating rounds the result: 11dip at density 1.5 is 16.5, which
		// gives 17px.
		return (int) (dip * density + 0.5f);
	}
}
