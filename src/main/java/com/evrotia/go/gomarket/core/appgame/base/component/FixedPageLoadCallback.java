/*
 * Parses the HTTP reply for a FixedPageLoadTask and hands the first app-list page to the owner's
 * postResult with action 1003. If the reply is missing, not JSON, empty or fails to parse, it
 * sends a null result through notifyFailure instead.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import com.sytadex.utils.net.RequestListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;

import java.util.List;

import org.json.JSONObject;

class FixedPageLoadCallback implements RequestListener {

	final FixedPageLoadTask task;

	private final JSONObject requestBody;
	private final int[] pageIds;

	FixedPageLoadCallback(FixedPageLoadTask task, JSONObject requestBody, int[] pageIds) {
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
				// The task's currentPage is used as given, because that task requests exactly that
				// page rather than the following one.
				List<AppListResult> results = AppListRequests.parseResponse((JSONObject) arg1
						.getResponse(), requestBody, task.owner.context,
						pageIds, task.currentPage, task.startIndex, true);
				if (results != null && results.size() > 0) {
					AppListResult result = results.get(0);
					// A cancelled task posts nothing; cancelling after the post stops a later
					// failure from posting too.
					if (task.isCancelled()) {
						return;
					}
					task.owner.postResult(1003,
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
