/*
 * Passes each download-update broadcast to the activity's apps view so the list can show the new
 * download state.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;

/**
 * 处理下载更新
 
 * 
 */
class MoreAppsDownloadReceiver extends BroadcastReceiver {

	final MoreAppsActivity activity;

	MoreAppsDownloadReceiver(MoreAppsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// The DownloadTask is read from the "UPDATE_DOWNLOAD_INFO" extra. Updates that arrive
		// before appsView exists are dropped.
		DownloadTask downloadInfo = intent.getParcelableExtra("UPDATE_DOWNLOAD_INFO");
		if (activity.appsView != null) {
			activity.appsView.updateDownloadState(downloadInfo);
		}
	}
}
