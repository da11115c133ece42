/*
 * Updates the activity's list rows from the download task carried in each "Action_Download"
 * broadcast.
 */
package com.evrotia.go.gomarket.core.appgame.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;

class DownloadReceiver extends BroadcastReceiver {

	final AppKitsActivity activity;

	DownloadReceiver(AppKitsActivity appKitsActivity) {
		activity = appKitsActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts arriving before the first list is built or after onDestroy are ignored
		// because the adapter is null then.
		if ("Action_Download".equals(intent.getAction()) && activity.adapter != null) {
			DownloadTask task = (DownloadTask) intent
					.getParcelableExtra("UPDATE_DOWNLOAD_INFO");
			activity.updateTaskState(task);
		}
	}

}
