/*
 * Receives the HTTP outcome for one AppListTask, parses a JSON body into AppListResult objects and
 * passes the first one to the loader's listener. Success notifies with Integer.MAX_VALUE; every
 * other path calls task.fail(), which notifies with Integer.MIN_VALUE and null. Both paths check
 * and then set the task's cancel flag, so a task reports at most once.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import com.sytadex.utils.net.RequestListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;

import java.util.List;

import org.json.JSONObject;

import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;

class AppListResponseHandler implements RequestListener {
	private final JSONObject requestJson;
	final AppListTask task;
	/**
	 * The one-element cursor array the task built its post data from, passed on to the parser
	 * unchanged.
	 */
	private final int[] type;

	AppListResponseHandler(AppListTask task, JSONObject postData, int[] type) {
		super();
		this.task = task;
		this.requestJson = postData;
		this.type = type;
	}

	@Override
	public void onStart(HttpRequest httpRequst) {
	}

	@Override
	public void onFinish(HttpRequest httpRequst, HttpResponse responsData) {

		if (responsData != null && responsData.getData() != null) {
			try {
				JSONObject json = null;
				if (responsData.getData() instanceof JSONObject) {
					json = (JSONObject) responsData.getData();

					List<AppListResult> results = AppListRequests.parseResponse(json, requestJson,
							task.owner.context, type, task.pageId, task.startIndex, false);

					// A parse that yields no results falls through to task.fail() below.
					if (results != null && results.size() > 0) {
						AppListResult result = results.get(0);
						// 查看任务是否取消了
						if (task.isCancelled()) {
							return;
						}

						// Cancelling after notifying turns any later fail() on this task into a
						// no-op.
						task.owner.notifyListener(AppListLoader.RESULT_ACTION,
								Integer.MAX_VALUE, result);
						task.cancel();
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached for a null response, null or non-JSON data, an empty result list or a parse
		// exception.
		task.fail();
	}

	@Override
	public void onException(HttpRequest httpRequst, int error) {
		task.fail();
	}

}
