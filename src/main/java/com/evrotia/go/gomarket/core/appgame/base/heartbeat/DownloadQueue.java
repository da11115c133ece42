/*
 * Lazily created, process-wide HttpAdapter that the store's requests are queued on.
 */
package com.evrotia.go.gomarket.core.appgame.base.heartbeat;

import android.content.Context;

import com.sytadex.utils.net.HttpAdapter;

/**
 * 应用中心共用的网络请求队列
 */
public class DownloadQueue extends HttpAdapter {

	private static DownloadQueue sInstance;

	private DownloadQueue(Context context) {
		super(context);
	}

	public static synchronized DownloadQueue getInstance(Context context) {
		if (sInstance == null) {
			// Only the application context is kept, so an activity passed in is not held; the
			// first caller's context wins.
			sInstance = new DownloadQueue(context == null ? null : context.getApplicationContext());
		}
		return sInstance;
	}
}
