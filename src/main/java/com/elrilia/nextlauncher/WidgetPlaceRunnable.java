package com.elrilia.nextlauncher;

import android.appwidget.AppWidgetProviderInfo;

/**
 * Places a system widget once the preview has added the screen it goes to.
 */
class WidgetPlaceRunnable implements Runnable {
	final LauncherActivity activity;
	final AppWidgetProviderInfo providerInfo;
	final int appWidgetId;
	final boolean addToScreen;
	final int screenIndex;

	WidgetPlaceRunnable(LauncherActivity activity, AppWidgetProviderInfo providerInfo,
			int appWidgetId, boolean addToScreen, int screenIndex) {
		this.activity = activity;
		this.providerInfo = providerInfo;
		this.appWidgetId = appWidgetId;
		this.addToScreen = addToScreen;
		this.screenIndex = screenIndex;
	}

	@Override
	public void run() {
		activity.addWidgetAtScreen(providerInfo, appWidgetId, addToScreen, screenIndex);
	}
}
