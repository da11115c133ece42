/*
 * Feature switch that reports disabled for every context, including null.
 */
package com.evrotia.go.gomarket.core.utils;

import android.content.Context;

public class FeatureFlags {
	public static boolean isEnabled(Context context){
		return false;
	}
}
