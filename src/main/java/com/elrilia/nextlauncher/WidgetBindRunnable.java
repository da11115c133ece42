package com.elrilia.nextlauncher;

import android.content.ComponentName;

/**
 * Run once a newly added system widget is on its screen: tells the widget its size in cells.
 */
class WidgetBindRunnable implements Runnable {
	final LauncherActivity activity;
	final ComponentName provider;
	final int spanX;
	final int spanY;

	WidgetBindRunnable(LauncherActivity activity, ComponentName provider, int spanX, int spanY) {
		this.activity = activity;
		this.provider = provider;
		this.spanX = spanX;
		this.spanY = spanY;
	}

	@Override
	public void run() {
		activity.placeWidgetBroadcast(activity.pendingAppWidgetId, provider, spanX, spanY);
	}
}
