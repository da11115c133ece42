/*
 * Refreshes the kit list and batch button when a package is added.
 */
package com.evrotia.go.gomarket.core.appgame.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A newly installed package changes a kit row to "installed", so the list and the batch button
 * are refreshed; nothing happens before the list exists.
 */
class PackageAddedReceiver extends BroadcastReceiver {

	final AppKitsActivity activity;

	PackageAddedReceiver(AppKitsActivity appKitsActivity) {
		activity = appKitsActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions are ignored, and so is the broadcast while the activity has no adapter
		// yet.
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
			activity.updateBatchButton();
		}
	}
}
