/*
 * Thin wrappers over private-mode SharedPreferences files chosen by name. Writes use commit, so
 * they finish before returning and report success.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.content.Context;
import android.text.TextUtils;

public class PrefsUtil {
	
	public static boolean putString3(Context ctx, String spName, String skey,
			String svalue) {
		// A null or empty key writes nothing and returns false.
		if (!TextUtils.isEmpty(skey)) {
			return ctx.getSharedPreferences(spName, Context.MODE_PRIVATE)
					.edit().putString(skey, svalue).commit();
		}
		return false;
	}
	
	public static String getString2(Context ctx, String spName, String skey) {
		// A missing key reads as an empty string.
		String defValue = "";
		return ctx.getSharedPreferences(spName, Context.MODE_PRIVATE)
				.getString(skey, defValue);
	}
	
	public static boolean putBoolean2(Context ctx, String spName, String skey,
			boolean booleanValue) {
		if (!TextUtils.isEmpty(skey)) {
			return ctx.getSharedPreferences(spName, Context.MODE_PRIVATE)
					.edit().putBoolean(skey, booleanValue).commit();
		}
		return false;
	}
	
	public static boolean getBoolean2(Context ctx, String spName, String skey) {
		// A missing flag reads as true, so callers see a flag as on until it is written.
		boolean defValue = true;
		return ctx.getSharedPreferences(spName, Context.MODE_PRIVATE)
				.getBoolean(skey, defValue);
	}
	
	public static boolean clearPrefs(Context ctx, String spName) {
		return ctx.getSharedPreferences(spName, Context.MODE_PRIVATE).edit()
				.clear().commit();
	}

}
