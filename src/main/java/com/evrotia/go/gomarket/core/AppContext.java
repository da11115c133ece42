/*
 * Static holder of process-wide state: the application context, a channel code and the bound
 * download service. Each value stays null until its setter runs, so readers must handle null.
 * setUid stores the value that getChannelCode returns.
 */
package com.evrotia.go.gomarket.core;

import android.app.Application;
import android.content.Context;

import com.evrotia.go.gomarket.core.appgame.download.DownloadService2;

/**
 * 应用中心全局上下文：应用对象、渠道号、已绑定的下载服务
 */
public class AppContext {

	private static Context sContext;

	private static String sChannelCode;

	private static DownloadService2 sDownloadService;

	public static void setApplication(Application app) {
		sContext = app;
	}

	/**
	 * 未设置应用对象时返回null
	 */
	public static Context getContext() {
		return sContext;
	}

	public static void setUid(String uid) {
		sChannelCode = uid;
	}

	public static String getChannelCode() {
		return sChannelCode;
	}

	public static void setDownloadService(DownloadService2 service) {
		sDownloadService = service;
	}

	public static DownloadService2 getDownloadService() {
		return sDownloadService;
	}
}
