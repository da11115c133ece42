/*
 * Builds and queues one app-list POST request and holds the cancel flag that the loader and the
 * response handler both read. run() takes the URL, post data and headers from AppListRequests,
 * wraps them in an HttpRequest with AppListResponseHandler as its listener and adds it to the
 * DownloadQueue. The flag is read and written only under lock, and once set it is never cleared.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import org.json.JSONObject;

import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;
import com.evrotia.go.gomarket.core.appgame.base.request.JsonResponseParser;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.DownloadQueue;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.NetworkStatistics;

/**
 * 
 * 由 {@link AppListLoader} 执行，获取应用列表
 

 *
 */
class AppListTask implements Runnable {
	/**
	 * Guards only the cancelled flag.
	 */
	private Object lock;

	private boolean cancelled;

	final AppListLoader owner;

	int typeId;
	int itp;
	int startIndex;
	int pageId;

	public AppListTask(AppListLoader owner, int typeId, int itp, int pageId, int startIndex) {
		super();
		this.owner = owner;
		this.typeId = 0;
		this.itp = 0;
		this.startIndex = 1;
		this.pageId = 1;
		cancelled = false;
		lock = new Object();

		this.typeId = typeId;
		this.itp = itp;
		this.startIndex = startIndex;

		this.pageId = pageId;

	}

	public void cancel() {
		synchronized (lock) {
			cancelled = true;
		}
	}

	public boolean isCancelled() {
		synchronized (lock) {
			return cancelled;
		}
	}

	public void run() {
		String url = AppListRequests.getUrl(owner.context);
		// A one-element array seeded with typeId. The same array goes to buildPostData and to the
		// handler, so the parser sees what the request was built from.
		int[] cursor = new int[1];
		cursor[0] = typeId;
		JSONObject postData = AppListRequests.buildPostData(owner.context, cursor, -1, pageId, itp);

		HttpRequest param = null;
		try {

			// If building the request throws, the failure is reported to the listener instead of
			// propagating.
			param = new HttpRequest(url, postData.toString().getBytes(), new AppListResponseHandler(this,
					postData, cursor));
			if (param == null) {
				return;
			}

		} catch (Exception e) {
			fail();
			return;
		}
		try {
			// A header error is only printed, and the request is still queued.
			param.setHeaders(AppListRequests.getHeaders(owner.context));
		} catch (Exception e) {

			e.printStackTrace();
		}
		// Priority, parser and statistics are set before addTask hands the request to the queue.
		param.setPriority(10);
		param.setResponseParser(new JsonResponseParser());
		param.setStatistics(new NetworkStatistics(owner.context, false));
		DownloadQueue.getInstance(owner.context).addTask(param);
	}

	/**
	 * Sends a null result with Integer.MIN_VALUE to the listener, then cancels. Later fail()
	 * calls, or a late success, therefore notify nothing.
	 */
	final void fail() {
		if (!isCancelled()) {
			owner.notifyListener(AppListLoader.RESULT_ACTION, Integer.MIN_VALUE, null);
			cancel();
		}
	}
}
