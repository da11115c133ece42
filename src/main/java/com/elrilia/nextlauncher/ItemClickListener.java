/*
 * Receiver that ignores the intent's contents and, on any delivery, closes everything
 * dismissDialogs covers.
 */
package com.elrilia.nextlauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * CLOSE_SYSTEM_DIALOGS receiver: closes the activity's dialogs and panels.
 */
class ItemClickListener extends BroadcastReceiver {
	final LauncherActivity activity;

	ItemClickListener(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.dismissDialogs();
	}
}
