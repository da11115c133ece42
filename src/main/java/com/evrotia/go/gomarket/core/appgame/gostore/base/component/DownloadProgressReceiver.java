/*
 * Broadcast receiver that forwards download state and progress to the detail view, but only for
 * the app that view is showing.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;

class DownloadProgressReceiver extends BroadcastReceiver {
	final AppDetailView owner;

	DownloadProgressReceiver(AppDetailView view) {
		owner = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			DownloadTask task = intent.getParcelableExtra("UPDATE_DOWNLOAD_INFO");
			if (task != null && owner.appDetail != null) {
				long taskId = task.getTaskId();
				long appId = owner.appDetail.mAppId;
				// The DownloadTask id is matched against the shown app id; broadcasts that arrive
				// before appDetail is set, or that concern other apps, are ignored.
				if (taskId == appId) {
					AppDetailView.access$2400(owner, task.getState(), task.getProgress());
				}
			}
		}
	}
}
