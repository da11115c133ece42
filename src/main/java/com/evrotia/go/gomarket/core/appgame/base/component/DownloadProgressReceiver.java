/*
 * Forwards download progress broadcasts to the owning detail view, but only for the task whose id
 * matches the displayed app.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;

class DownloadProgressReceiver extends BroadcastReceiver {

	final AppDetailView owner;
	
	/**
	 * 初始化广播接收器
	 */
	DownloadProgressReceiver(AppDetailView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing context, intent, task or displayed app ends the call quietly, so broadcasts
		// that arrive before the view is filled are ignored.
		if (owner.mContext == null || intent == null) {
			return;
		}
		/**
		 * 收到回调传递过来的DownloadTask对象信息
		 */
		DownloadTask task = intent.getParcelableExtra("UPDATE_DOWNLOAD_INFO");
		if (task == null || owner.mAppDetail == null) {
			return;
		}
		long appId = owner.mAppDetail.mAppId;
		//根据id来过滤当前不需要的DownloadTask
		if (task.getTaskId() == appId) {
			owner.handleDownloadTask(task);
		}
	}

}
