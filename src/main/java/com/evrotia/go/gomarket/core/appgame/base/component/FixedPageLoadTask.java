/*
 * Builds and queues a POST request for one fixed page of a single type on behalf of an
 * AppItemComponent2. FixedPageLoadCallback parses the reply, and both classes report through the
 * owner's postResult with action 1003, where a null result means failure. The lock-guarded
 * cancelled flag is set after the first report and by cancel, and while set, further reports are
 * skipped.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.DownloadQueue;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.NetworkStatistics;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;
import com.evrotia.go.gomarket.core.appgame.base.request.JsonResponseParser;

import org.json.JSONObject;

/**
 * 请求页数据任务
 * 
 */
class FixedPageLoadTask implements Runnable {

	final AppItemComponent2 owner;

	private boolean cancelled;
	private Object lock;
	private int typeId;
	/**
	 * Read by FixedPageLoadCallback when it parses the reply.
	 */
	int currentPage;
	int startIndex;

	public FixedPageLoadTask(AppItemComponent2 owner, int typeId,
			int currentPage, int startIndex) {
		this.owner = owner;
		this.cancelled = false;
		this.lock = new Object();
		this.typeId = typeId;
		this.currentPage = currentPage;
		this.startIndex = startIndex;
	}

	/**
	 * Tells that the task should cancel.
	 */
	public void cancel() {
		synchronized (lock) {
			cancelled = true;
		}
	}

	/**
	 * Check to see whether it should cancel.
	 * 
	 * @return whether the task is cancelled
	 */
	public boolean isCancelled() {
		synchronized (lock) {
			return cancelled;
		}
	}

	@Override
	public void run() {
		String uri = AppListRequests.getUrl(owner.context);
		int[] typeArray = { typeId };
		// Requests currentPage itself, not the page after it.
		JSONObject postData = AppListRequests.buildPostData(owner.context, typeArray,
				-1, currentPage, 0);
		HttpRequest queryRequest = null;
		try {
			queryRequest = new HttpRequest(uri,
					postData.toString().getBytes(), new FixedPageLoadCallback(
							this, postData, typeArray));
		} catch (Exception e) {
			// A request that cannot be built is reported as a null result right away.
			notifyFailure();
			return;
		}
		if (queryRequest == null) {
			return;
		}

		try {
			// Header failures are only logged; the request is still queued.
			queryRequest.setHeader(AppListRequests.getHeaders(owner.context));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		queryRequest.setPriority(10);
		queryRequest.setResponseParser(new JsonResponseParser());
		NetworkStatistics apStat = new NetworkStatistics(owner.context,
				false);
		queryRequest.setStatistics(apStat);
		DownloadQueue.getInstance(owner.context).addTask(queryRequest);
	}

	final void notifyFailure() {
		if (!isCancelled()) {
			owner.postResult(1003,
					Integer.MAX_VALUE, null);
			cancel();
		}
	}
}
