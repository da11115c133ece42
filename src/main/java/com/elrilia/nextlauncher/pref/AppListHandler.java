/*
 * Runs on the main looper, so it may touch the list views. On message 1000 it closes the progress
 * dialog and shows appList.adapter, installing it the first time and only notifying it of changed
 * data afterwards.
 */
package com.elrilia.nextlauncher.pref;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 应用列表加载完成（消息1000）后关闭进度框并显示列表
 */
class AppListHandler extends Handler {
	final AppList appList;

	AppListHandler(AppList appList) {
		super(Looper.getMainLooper());
		this.appList = appList;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1000) {
			appList.dismissProgressDialog();
			if (appList.adapter != null) {
				if (appList.getListAdapter() == null) {
					appList.setListAdapter(appList.adapter);
				} else {
					appList.adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
