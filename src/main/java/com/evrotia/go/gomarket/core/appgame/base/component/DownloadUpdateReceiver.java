/*
 * Reads the DownloadTask parcel under "UPDATE_DOWNLOAD_INFO" from each broadcast. It passes the
 * task to the manage view, then to the download observer if one is set.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;

/**
 * 用于更新下载的广播接收器
 * 
 */
class DownloadUpdateReceiver extends BroadcastReceiver {

	final MainViewGroup group;

	DownloadUpdateReceiver(MainViewGroup group) {
		this.group = group;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadTask info = (DownloadTask) intent.getParcelableExtra("UPDATE_DOWNLOAD_INFO");

		// The task is null when the extra is absent, and it is passed on without a check.
		group.manageView.updateDownload(info);

		if (group.downloadObserver != null) {
			group.downloadObserver.updateDownload(info);
		}
	}

}
