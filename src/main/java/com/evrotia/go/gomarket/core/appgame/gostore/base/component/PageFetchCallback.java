/*
 * Completes a PageFetchTask's HTTP request. The JSON response is parsed together with the original
 * request body and category ids, and the first AppListResult goes to the loader's listener as
 * 1003. Every other outcome, whether an empty list, a parse exception or a network error, ends in
 * task.notifyFailure.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import com.sytadex.utils.net.RequestListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;

import java.util.List;

import org.json.JSONObject;

 class PageFetchCallback implements RequestListener {
	final PageFetchTask task;
	private final JSONObject requestJson;
	private final int[] pageIds;

	PageFetchCallback(PageFetchTask task, JSONObject requestJson, int[] pageIds) {
		this.task = task;
		this.requestJson = requestJson;
		this.pageIds = pageIds;
	}

	@Override
	public void onStart(HttpRequest request) {

	}

	@Override
	public void onFinish(HttpRequest request, HttpResponse response) {
		boolean succeeded = false;
		if (response != null && response.getResponse() != null && response.getResponse() instanceof JSONObject) {
			JSONObject rJsonObject = (JSONObject) response.getResponse();
			try {
				List lr = AppListRequests.parseResponse(rJsonObject, requestJson, task.owner.context,
						pageIds, task.pageId, task.startIndex, true);
				if (lr != null && lr.size() > 0) {
					AppListResult mbean = (AppListResult) lr.get(0);
					// Checking isCancelled and then cancelling means the listener hears at most
					// once per task, and a response that arrives after cancellation is dropped.
					if (!task.isCancelled()) {
						task.owner.notifyListener(1003,
								Integer.MAX_VALUE, mbean);
						task.cancel();
					}
					// Set even when cancelled, so a dropped result is not turned into a failure
					// report.
					succeeded = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!succeeded) {
			task.notifyFailure();
		}
	}

	@Override
	public void onException(HttpRequest request, int c) {
		task.notifyFailure();
	}
}
