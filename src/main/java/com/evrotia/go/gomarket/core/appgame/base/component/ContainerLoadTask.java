/*
 * Requests the container's next app-list page. run marks the container as loading, posts message
 * 2001, builds a POST for page currentPage + 1 of its one typeId and queues it on DownloadQueue.
 * ContainerLoadCallback then delivers the outcome as message 2005, and the lock-guarded cancelled
 * flag, set after the first report, makes later reports skip posting.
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
class ContainerLoadTask implements Runnable {

	final ExtraContainer container;

	private boolean cancelled;
	private Object lock;

	ContainerLoadTask(ExtraContainer container) {
		this.container = container;
		this.cancelled = false;
		this.lock = new Object();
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
		String uri;
		int[] typeArray;
		JSONObject postData;

		// Set before anything is queued; the handler clears it when message 2005 arrives.
		container.loading = true;
		container.handler.obtainMessage(2001).sendToTarget();
		uri = AppListRequests.getUrl(container.getContext());
		typeArray = new int[] { container.typeId };
		postData = AppListRequests.buildPostData(container.getContext(), typeArray, -1, container.currentPage + 1, 0);

		HttpRequest queryRequest = null;
		try {
			queryRequest = new HttpRequest(uri,
					postData.toString().getBytes(), new ContainerLoadCallback(
							this, postData, typeArray));
		} catch (Exception e) {
			// A request that cannot be built is reported at once as a failed load, so the handler
			// shows retry instead of staying in the loading state.
			notifyFailure();
			return;
		}
		if (queryRequest == null) {
			return;
		}

		try {
			// Missing headers are only logged; the request is still queued.
			queryRequest.setHeader(AppListRequests.getHeaders(container
					.getContext()));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		queryRequest.setPriority(10);
		queryRequest.setResponseParser(new JsonResponseParser());
		NetworkStatistics mAppQueryStat = new NetworkStatistics(container.getContext(),
				false);
		queryRequest.setStatistics(mAppQueryStat);
		DownloadQueue.getInstance(container.getContext()).addTask(queryRequest);
	}

	final void notifyFailure() {
		// Posts the null result only while no report has been made, then cancels so the
		// constructor path and the callback cannot both post.
		if (!isCancelled()) {
			container.handler.obtainMessage(2005, null).sendToTarget();
			cancel();
		}
	}
}
