/*
 * Subclass of AppDownloadListener that only extends onTaskEvent7. It records an addownload event
 * with the task's id and description, then lets the parent do its notification and install
 * handling.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.content.Context;
import android.os.RemoteException;

import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.statistics.ClickStatistics;

/**
 * 推广位应用的下载任务的监听者（下载服务按类名以Context创建）：除AppDownloadListener的通知和安装外，
 * 下载完成时记一次推广下载统计
 */
public class AdStatisticsManagerHolder extends AppDownloadListener {

	public AdStatisticsManagerHolder(Context context) {
		super(context);
	}

	@Override
	public void onTaskEvent7(DownloadTask task) throws RemoteException {
		// The event is recorded before super runs, so it is logged even if the parent's handling
		// throws.
		ClickStatistics.recordEvent(context, "addownload", task.getTaskId(), task.getDescription());
		super.onTaskEvent7(task);
	}
}
