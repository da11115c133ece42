/*
 * Reads which theme the lock screen application currently uses by opening that application's
 * context and its theme preferences. The single instance holds the launcher's application context.
 */
package com.elrilia.theme.lock.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 锁屏程序当前使用的主题. 锁屏程序是另一个应用, 它把当前主题的包名存在自己的
 * SharedPreferences("theme")里, 键为"current_theme".
 */
public class LockThemeInfo {

	public static final String LOCKER_PACKAGE = "com.evrotia.goscreenlock";

	private static LockThemeInfo instance;
	private final Context context;

	private LockThemeInfo(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized LockThemeInfo getInstance(Context context) {
		if (instance == null) {
			instance = new LockThemeInfo(context);
		}
		return instance;
	}

	/**
	 * 当前锁屏主题的包名; 锁屏程序未安装时为null, 未选过主题时为锁屏程序自带的主题.
	 */
	public String getCurrentKey() {
		try {
			// Throws when the locker package is not installed, and the catch turns that into null.
			Context lockContext = context.createPackageContext(LOCKER_PACKAGE, Context.CONTEXT_IGNORE_SECURITY);
			SharedPreferences prefs = lockContext.getSharedPreferences("theme", Context.MODE_PRIVATE);
			return prefs.getString("current_theme", LOCKER_PACKAGE);
		} catch (Exception e) {
			return null;
		}
	}
}
