/*
 * Receiver that only sets a flag on the activity; the work happens on the next resume.
 */
package com.elrilia.nextlauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Home key receiver: marks a home press so the next resume closes the open layers.
 */
class ContextMenuData extends BroadcastReceiver {
	final LauncherActivity activity;

	ContextMenuData(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only ever set to true here; clearing it is left to the activity.
		activity.isHomeIntentPending = true;
	}
}
