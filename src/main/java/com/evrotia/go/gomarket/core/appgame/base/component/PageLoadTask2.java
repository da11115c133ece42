/*
 * Builds and queues a POST request for the page after currentPage of one type on behalf of an
 * AppPageComponent, whose doLoad creates and runs it. PageLoadCallback parses the reply, and both
 * classes report through owner.postResult with ACTION_RESULT, where a null result means failure.
 * The lock-guarded cancelled flag is set after the first report and by doLoad's cancel action, and
 * while set it suppresses further reports.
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
class PageLoadTask2 implements Runnable {

	final AppPageComponent owner;

	private boolean cancelled;
	private Object lock;
	private int typeId;
	/**
	 * currentPage and startIndex are read by PageLoadCallback when it parses the reply.
	 */
	int currentPage;
	int startIndex;

	public PageLoadTask2(AppPageComponent owner, int typeId, int currentPage, int startIndex) {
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
		// Asks for currentPage + 1, e.g. currentPage 2 requests page 3.
		JSONObject postData = AppListRequests.buildPostData(owner.context, typeArray,
				-1, currentPage + 1, 0);
		HttpRequest queryRequest = null;
		try {
			queryRequest = new HttpRequest(uri,
					postData.toString().getBytes(), new PageLoadCallback(this,
							postData, typeArray));
		} catch (Exception e) {
			// A request that cannot be built is reported as a failed load at once.
			notifyFailure();
			return;
		}
		if (queryRequest == null) {
			return;
		}

		try {
			// Header failures are logged and the request still goes out.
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
			owner.postResult(AppPageComponent.ACTION_RESULT,
					Integer.MAX_VALUE, null);
			cancel();
		}
	}
}
