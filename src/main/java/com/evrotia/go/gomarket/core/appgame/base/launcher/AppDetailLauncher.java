/*
 * Opens the system wireless settings from any context, and keeps a singleton whose ready flag is
 * read by isReady and cleared by release.
 */
package com.evrotia.go.gomarket.core.appgame.base.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system's network settings from the store's "no network" views.
 */
public class AppDetailLauncher {

	private static final AppDetailLauncher sInstance = new AppDetailLauncher();

	/** 有一次打开网络设置在等待网络请求结束 */
	private boolean ready = false;

	public static AppDetailLauncher getInstance() {
		return sInstance;
	}

	public boolean isReady() {
		return ready;
	}

	public void release() {
		ready = false;
	}

	public static void launch(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// NEW_TASK is needed because the context may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
