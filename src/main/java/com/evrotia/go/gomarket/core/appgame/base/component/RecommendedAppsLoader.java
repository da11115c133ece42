/*
 * Runs one recommended-apps request for the loader. doLoad reads the paging bundle, builds post
 * data with AppListRequests plus the package name, and queues an HTTP request whose listener
 * parses the JSON reply into out[0]. The outcome is always reported through notifyListener, never
 * through doLoad's return value, which is always null.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.os.Bundle;

import com.sytadex.utils.net.RequestListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.DownloadQueue;
import com.evrotia.go.gomarket.core.appgame.base.request.JsonResponseParser;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.AsyncLoader;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;

import org.json.JSONObject;

import java.util.List;

/**
 * 异步加载与某个应用相关的推荐应用列表（分页），参数同 {@link AppListLoader}，另带包名 "pkgName"；
 * 结果以 RESULT_ACTION 通知，失败时结果为 null
 */
public class RecommendedAppsLoader extends AsyncLoader {

	/**
	 * 开始加载数据
	 */
	public static int LOAD_ACTION = 101;

	/**
	 * 结果消息
	 */
	public static int RESULT_ACTION = 103;

	public RecommendedAppsLoader(Context context, LoadListener listener) {
		super(context, listener);
	}

	@Override
	protected Object doLoad(int action, Object data) {
		// Any other action returns without notifying the listener.
		if (action != LOAD_ACTION) {
			return null;
		}
		Bundle param = (Bundle) data;
		// These values are held in final locals and one-element arrays so the anonymous listener
		// can read them and write its result back.
		final int[] typeIds = { param.getInt("typeId", 302) };
		final int pageId = param.getInt("pageId", 1);
		final int startIndex = param.getInt("startIndex", 1);
		final AppListResult[] out = new AppListResult[1];
		try {
			final JSONObject postData = AppListRequests.buildPostData(context, typeIds, -1, pageId,
					param.getInt("itp", 2));
			postData.put("pkgname", param.getString("pkgName"));
			HttpRequest request = new HttpRequest(AppListRequests.getUrl(context), postData.toString().getBytes(),
					new RequestListener() {
						@Override
						public void onStart(HttpRequest request) {
						}

						@Override
						public void onFinish(HttpRequest request, HttpResponse response) {
							if (response != null && response.getData() instanceof JSONObject) {
								List<AppListResult> results = AppListRequests.parseResponse(
										(JSONObject) response.getData(), postData, context, typeIds, pageId,
										startIndex, false);
								// Only the first parsed list is kept.
								if (results != null && results.size() > 0) {
									out[0] = results.get(0);
								}
							}
						}

						@Override
						public void onException(HttpRequest request, int reason) {
						}
					});
			request.addHeaders(AppListRequests.getHeaders(context));
			request.setOperator(new JsonResponseParser());
			DownloadQueue.getInstance(context).execute(request);
		} catch (Exception e) {
			// A failure while building or queuing the request is only logged; the listener is
			// still notified below.
			e.printStackTrace();
		}
		// The second argument is Integer.MAX_VALUE when out[0] holds a result at this point and
		// Integer.MIN_VALUE otherwise.
		notifyListener(RESULT_ACTION, out[0] != null ? Integer.MAX_VALUE : Integer.MIN_VALUE, out[0]);
		return null;
	}
}
