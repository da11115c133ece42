/*
 * Keeps the enabled message types as one comma-separated string in a private SharedPreferences
 * file. saveEnabledTypes writes it and getEnabledTypes parses it back; for example, {2, 5} is
 * stored as "2,5".
 */
package com.elrilia.nextlauncher.plugin.notification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 通知插件（未读信息提示）中开启的信息类型，保存在本地配置中
 */
public class MessageStatistics {
	private static final String PREFS_NAME = "message_statistics";
	private static final String KEY_ENABLED_TYPES = "enabled_types";

	/**
	 * 读取开启的信息类型，没有保存过时返回空数组
	 */
	public static int[] getEnabledTypes(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String saved = sp.getString(KEY_ENABLED_TYPES, "");
		// An empty string is both the default for a missing key and what an empty array saves as,
		// so both cases return an empty array.
		if (saved.length() == 0) {
			return new int[0];
		}
		String[] parts = saved.split(",");
		int[] types = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			// A part that is not a number throws NumberFormatException to the caller.
			types[i] = Integer.parseInt(parts[i]);
		}
		return types;
	}

	/**
	 * 保存开启的信息类型，immediately为true时同步写入
	 */
	public static void saveEnabledTypes(Context context, int[] types, boolean immediately) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < types.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(types[i]);
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putString(KEY_ENABLED_TYPES, sb.toString());
		if (immediately) {
			// commit writes before returning; apply returns at once and writes in the background.
			editor.commit();
		} else {
			editor.apply();
		}
	}
}
