/*
 * On any broadcast it receives, sets the static LauncherActivity.isRestarting flag and then
 * finishes the activity it holds.
 */
package com.elrilia.nextlauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * LOCALE_CHANGED receiver: the launcher restarts to show the new language.
 */
class summaryView extends BroadcastReceiver {
	final LauncherActivity activity;

	summaryView(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The flag is set before finish, so it is already true when the activity is torn down.
		LauncherActivity.isRestarting = true;
		activity.finish();
	}
}
