/*
 * Lazily created singleton that wraps the shared DownloadQueue and hands requests to it unchanged.
 */
package com.evrotia.go.gomarket.core.appgame.base.common;

import android.content.Context;

import com.evrotia.go.gomarket.core.appgame.base.heartbeat.DownloadQueue;
import com.sytadex.utils.net.request.HttpRequest;

/**
 * 分页请求的入口：交给应用中心共用的请求队列（DownloadQueue）
 */
public class HttpManager {

	private static HttpManager sInstance = null;

	private final DownloadQueue queue;

	/**
	 * The queue is fetched once with the first caller's context; later contexts are ignored.
	 */
	private HttpManager(Context context) {
		queue = DownloadQueue.getInstance(context);
	}

	public static synchronized HttpManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new HttpManager(context);
		}
		return sInstance;
	}

	/**
	 * @param keepAlive 队列的连接总是复用，此参数不改变行为
	 */
	public void addTask(HttpRequest request, boolean keepAlive) {
		queue.addTask(request);
	}
}
