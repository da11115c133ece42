/*
 * Adds nothing to AppDownloadListener; its constructor only passes the context up, so it behaves
 * the same.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.content.Context;

/**
 * 列表中下载的任务的监听者（下载服务按类名以Context创建）：与AppDownloadListener相同，
 * 显示进度通知，完成后交给安装
 */
public class DownloadTaskListener extends AppDownloadListener {

	public DownloadTaskListener(Context context) {
		super(context);
	}
}
