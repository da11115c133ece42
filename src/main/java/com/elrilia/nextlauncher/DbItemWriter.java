/*
 * Content observer whose changes are delivered on the handler of the thread that constructed it.
 */
package com.elrilia.nextlauncher;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the provider's widget reset uri: after a reset the widget host listens again.
 */
class DbItemWriter extends ContentObserver {
	final LauncherActivity activity;

	DbItemWriter(LauncherActivity activity) {
		// new Handler() binds to the looper of the constructing thread, so that thread must have
		// one.
		super(new Handler());
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		activity.startListeningWidgets();
	}
}
