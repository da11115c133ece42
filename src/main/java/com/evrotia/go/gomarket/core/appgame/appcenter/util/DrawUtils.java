/*
 * Converts dip to pixels. Example: 10 dip at density 1.5 gives 15 + 0.5 = 15.5, truncated to 15;
 * 10.5 dip gives 16.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DrawUtils {

	/**
	 * dip转像素（按context的屏幕密度），四舍五入
	 */
	public static int dip2px(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}
}
