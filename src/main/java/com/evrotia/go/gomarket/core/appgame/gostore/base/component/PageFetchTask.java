/*
 * Fetches one page of apps in a single category. run builds the POST body and HTTP request,
 * attaches headers, parser and statistics, and hands the request to DownloadQueue, so the answer
 * arrives later in PageFetchCallback. The cancelled flag is read and written under lock and lets
 * the loader or the callback stop any further listener notification.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.DownloadQueue;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.NetworkStatistics;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;
import com.evrotia.go.gomarket.core.appgame.base.request.JsonResponseParser;

import org.json.JSONObject;

 class PageFetchTask implements Runnable {
	final AppPageLoader owner;
	private int typeId;
	/**
	 * pageId and startIndex are read by PageFetchCallback when it parses the response.
	 */
	int pageId;
	int startIndex;
	private Object lock;
	private boolean cancelled;

	public PageFetchTask(AppPageLoader appPageLoader, int typeId, int pageId, int startIndex) {
		this.owner = appPageLoader;
		this.cancelled = false;
		this.lock = new Object();
		this.typeId = typeId;
		this.pageId = pageId;
		this.startIndex = startIndex;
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

	@Override
	public void run() {
		String nurl = AppListRequests.getUrl(owner.context);
		int cat_id[] = new int[1];
		cat_id[0] = typeId;
		// Only pageId goes into the request body; startIndex is used only when the reply is
		// parsed.
		JSONObject jsonObject = AppListRequests.buildPostData(
				owner.context, cat_id,
				-1, this.pageId, 0);
		HttpRequest httpRequest;
		try {
			httpRequest = new HttpRequest(
					nurl, jsonObject.toString()
							.getBytes(), new PageFetchCallback(this, jsonObject, cat_id));
			if (httpRequest == null) {
				return;
			}
		} catch (Exception e) {
			notifyFailure();
			return;
		}

		// Header errors are printed and the request is still sent.
		try {
			httpRequest.addHeaders(AppListRequests.getHeaders(owner.context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpRequest.setPriority(10);
		httpRequest.setParser(new JsonResponseParser());
		httpRequest.setStatistics(new NetworkStatistics(owner.context, false));

		DownloadQueue.getInstance(owner.context).addTask(httpRequest);
	}

	/**
	 * Reports a null result once as 1003 and then cancels, so later failures or a late success
	 * stay silent.
	 */
	final void notifyFailure() {
		if (!isCancelled()) {
			owner.notifyListener(1003, Integer.MAX_VALUE, null);
			this.cancel();
		}
	}
}
