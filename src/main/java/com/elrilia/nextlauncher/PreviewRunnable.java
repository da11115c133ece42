package com.elrilia.nextlauncher;

import android.content.Intent;
import android.graphics.Rect;

/**
 * Starts the intent once the frame with the tap effect has been drawn.
 */
class PreviewRunnable implements Runnable {
	final LauncherActivity activity;
	final Intent intent;
	final Rect sourceBounds;

	PreviewRunnable(LauncherActivity activity, Intent intent, Rect sourceBounds) {
		this.activity = activity;
		this.intent = intent;
		this.sourceBounds = sourceBounds;
	}

	@Override
	public void run() {
		activity.startIntentNow(intent, null, sourceBounds);
	}
}
