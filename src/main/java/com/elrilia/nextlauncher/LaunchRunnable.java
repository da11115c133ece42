/*
 * Holds an intent and a request code and starts the activity for a result when run, so the start
 * can be queued and done later.
 */
package com.elrilia.nextlauncher;

import android.content.Intent;

/**
 * Starts an activity for a result, from the model's queue.
 */
class LaunchRunnable implements Runnable {
	final LauncherActivity activity;
	final Intent intent;
	final int requestCode;

	LaunchRunnable(LauncherActivity activity, Intent intent, int requestCode) {
		this.activity = activity;
		this.intent = intent;
		this.requestCode = requestCode;
	}

	@Override
	public void run() {
		// The same request code comes back to the activity with the result.
		activity.startActivityForResultNow(intent, requestCode);
	}
}
