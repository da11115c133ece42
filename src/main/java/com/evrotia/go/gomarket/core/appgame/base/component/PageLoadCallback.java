/*
 * Handles the HTTP reply for a PageLoadTask2. The first parsed app-list page is tagged with the
 * requesting component and posted through postResult as ACTION_RESULT. A missing, non-JSON, empty
 * or unparsable reply, or a network exception, posts a null result through notifyFailure instead.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import com.sytadex.utils.net.RequestListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;

import java.util.List;

import org.json.JSONObject;

class PageLoadCallback implements RequestListener {

	final PageLoadTask2 task;

	private final JSONObject requestBody;
	private final int[] pageIds;

	PageLoadCallback(PageLoadTask2 task, JSONObject requestBody, int[] pageIds) {
		this.task = task;
		this.requestBody = requestBody;
		this.pageIds = pageIds;
	}

	@Override
	public void onStart(HttpRequest arg0) {
	}

	@Override
	public void onFinish(HttpRequest arg0, HttpResponse arg1) {
		if (arg1 != null && arg1.getResponse() != null && arg1.getResponse() instanceof JSONObject) {
			try {
				// The task requested the page after currentPage, so parsing uses currentPage + 1
				// as well.
				List<AppListResult> results = AppListRequests.parseResponse((JSONObject) arg1
						.getResponse(), requestBody, task.owner.context,
						pageIds, task.currentPage + 1, task.startIndex, true);
				if (results != null && results.size() > 0) {
					AppListResult result = results.get(0);
					// Records the requesting component on the result before it is posted.
					result.requestTag = task.owner;
					if (task.isCancelled()) {
						return;
					}
					task.owner.postResult(AppPageComponent.ACTION_RESULT,
							Integer.MAX_VALUE, result);
					task.cancel();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		task.notifyFailure();
	}

	@Override
	public void onException(HttpRequest arg0, int arg1) {
		task.notifyFailure();
	}
}
