package com.elrilia.nextlauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * go-widget receiver: a finished config activity sends back the widget's bundle, which is then
 * added to the screen.
 */
class PostRunnable extends BroadcastReceiver {
	final LauncherActivity activity;

	PostRunnable(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.go.launchershell.gowidget_action_config_finish".equals(intent.getAction())
				&& intent.getExtras() != null) {
			activity.addGoWidgetFromBundle(intent.getExtras(),
					intent.getBooleanExtra("gowidget_add_to_screen", true));
		}
	}
}
