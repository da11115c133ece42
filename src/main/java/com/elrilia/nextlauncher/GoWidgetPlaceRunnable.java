/*
 * Captures every argument of addGoWidgetAtScreen at creation and replays them unchanged when run.
 * The call is made later, but with the values as they were when the runnable was posted.
 */
package com.elrilia.nextlauncher;

import android.appwidget.AppWidgetProviderInfo;
import android.os.Bundle;

import com.elrilia.nextlauncher.gowidget.GoWidgetBaseInfo;

/**
 * Places a go-widget once the preview has added the screen it goes to.
 */
class GoWidgetPlaceRunnable implements Runnable {
	final LauncherActivity activity;
	final GoWidgetBaseInfo info;
	final boolean addToScreen;
	final int screenIndex;
	final int minWidth;
	final int minHeight;
	final Bundle bundle;
	final AppWidgetProviderInfo providerInfo;

	GoWidgetPlaceRunnable(LauncherActivity activity, GoWidgetBaseInfo info, boolean addToScreen,
			int screenIndex, int minWidth, int minHeight, Bundle bundle,
			AppWidgetProviderInfo providerInfo) {
		this.activity = activity;
		this.info = info;
		this.addToScreen = addToScreen;
		this.screenIndex = screenIndex;
		this.minWidth = minWidth;
		this.minHeight = minHeight;
		this.bundle = bundle;
		this.providerInfo = providerInfo;
	}

	@Override
	public void run() {
		// The fields are passed in constructor order; the activity receives the same bundle and
		// provider info objects that were captured.
		activity.addGoWidgetAtScreen(info, addToScreen, screenIndex, minWidth, minHeight, bundle,
				providerInfo);
	}
}
