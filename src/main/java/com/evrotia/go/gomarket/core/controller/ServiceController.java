/*
 * Lazily created singleton that starts and stops the download service with an explicit intent.
 * Start and stop errors are logged, not thrown.
 */
package com.evrotia.go.gomarket.core.controller;

import android.content.Context;
import android.content.Intent;

/**
 * 应用中心后台服务的启停：随核心服务启动下载服务，核心服务结束时一并停止
 */
public class ServiceController {

	static final String DOWNLOAD_SERVICE_ACTION = "com.evrotia.go.gomarket.core.appgame.download.DownloadService";

	private static ServiceController sInstance = null;

	private final Context context;

	private ServiceController(Context context) {
		// Keeps the application context when one exists, so the static instance does not hold on
		// to an Activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized ServiceController getInstance(Context context) {
		if (sInstance == null) {
			// Only the first caller's context is used; later calls return the same instance.
			sInstance = new ServiceController(context);
		}
		return sInstance;
	}

	private Intent downloadServiceIntent() {
		// setPackage limits the action to this app's own package, so no other app's service can
		// match.
		return new Intent(DOWNLOAD_SERVICE_ACTION).setPackage(context.getPackageName());
	}

	public void start() {
		try {
			context.startService(downloadServiceIntent());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		try {
			context.stopService(downloadServiceIntent());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
