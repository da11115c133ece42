/*
 * Receives the HTTP reply for a ContainerLoadTask and parses the first app-list page from it. It
 * posts message 2005 to the container's handler, carrying the result on success or null through
 * notifyFailure on any failure.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import com.sytadex.utils.net.RequestListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;

import java.util.List;

import org.json.JSONObject;

class ContainerLoadCallback implements RequestListener {

	final ContainerLoadTask task;

	private final JSONObject requestBody;
	private final int[] pageIds;

	ContainerLoadCallback(ContainerLoadTask task, JSONObject requestBody, int[] pageIds) {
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
				// The page number and start index match what the task asked for: page currentPage
				// + 1, and a 1-based first index that follows the loaded list, e.g. 40 apps
				// already shown gives 41.
				List<AppListResult> results = AppListRequests.parseResponse((JSONObject) arg1
						.getResponse(), requestBody, task.container.getContext(),
						pageIds, task.container.currentPage + 1, task.container.appList.size() + 1, true);
				if (results != null && results.size() > 0) {
					AppListResult result = results.get(0);
					// A reply that arrives after a failure was reported is dropped here;
					// cancelling after the post keeps a later exception from also posting null.
					if (task.isCancelled()) {
						return;
					}
					task.container.handler.obtainMessage(2005, result)
							.sendToTarget();
					task.cancel();
				} else {
					task.notifyFailure();
				}
				return;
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
