/*
 * Broadcast receiver that, on a package-added intent, asks AppsDownloadActivity to refresh its
 * lists by posting message 5 to the activity's handler.
 */
package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An app was installed: refresh the lists, so its finished download moves to the installed
 * section.
 */
class PackageAddedReceiver extends BroadcastReceiver {

	final AppsDownloadActivity activity;

	PackageAddedReceiver(AppsDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			// Posting to the handler lets the refresh run on the handler's thread instead of
			// inside onReceive.
			activity.handler.sendEmptyMessage(5);
		}
	}
}
