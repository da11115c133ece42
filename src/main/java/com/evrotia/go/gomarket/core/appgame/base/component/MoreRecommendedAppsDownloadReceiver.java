/*
 * Passes each download-update broadcast to the recommended-apps activity's content view. Updates
 * that arrive before contentView exists are dropped.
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
class MoreRecommendedAppsDownloadReceiver extends BroadcastReceiver {

	final MoreRecommendedAppsActivity activity;

	MoreRecommendedAppsDownloadReceiver(MoreRecommendedAppsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// If the "UPDATE_DOWNLOAD_INFO" extra is absent, null is passed on.
		DownloadTask downloadInfo = intent.getParcelableExtra("UPDATE_DOWNLOAD_INFO");
		if (activity.contentView != null) {
			activity.contentView.updateDownloadState(downloadInfo);
		}
	}
}
