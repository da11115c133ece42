package com.elrilia.nextlauncher;

import android.content.ComponentName;

/**
 * Run once a bound system widget is on its screen: tells the widget its size in cells.
 */
class WidgetBindCallback implements Runnable {
	final LauncherActivity activity;
	final int appWidgetId;
	final ComponentName provider;
	final int spanX;
	final int spanY;

	WidgetBindCallback(LauncherActivity activity, int appWidgetId, ComponentName provider,
			int spanX, int spanY) {
		this.activity = activity;
		this.appWidgetId = appWidgetId;
		this.provider = provider;
		this.spanX = spanX;
		this.spanY = spanY;
	}

	@Override
	public void run() {
		activity.placeWidgetBroadcast(appWidgetId, provider, spanX, spanY);
	}
}
