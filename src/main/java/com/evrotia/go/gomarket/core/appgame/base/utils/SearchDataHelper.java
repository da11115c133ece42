/*
 * Supplies the search screen's data: history filtered by prefix from the file SearchUtils keeps,
 * keyword suggestions built from the names of apps a search returns, and recommended apps fetched
 * as an empty-keyword search. Both network paths are asynchronous and answer through callbacks,
 * with null standing for failure. A successful recommendation response is parsed with
 * SearchUtils.parseHotApps. When it yields apps, they are kept in a static field, and
 * getCachedRecommendations returns that list until the next success replaces it.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.content.Context;

import com.evrotia.go.gomarket.core.appgame.appcenter.protocol.PheadUtil;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.callback.DataCallback;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.DownloadQueue;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.NetworkStatistics;
import com.evrotia.go.gomarket.core.appgame.base.request.JsonResponseParser;
import com.evrotia.go.gomarket.core.appgame.base.request.RecommendedAppLoader;
import com.evrotia.go.gomarket.core.appgame.base.request.ResultCallback;
import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;
import com.sytadex.utils.net.RequestListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 搜索界面的数据：历史、关键字提示（取匹配应用的名字）和推荐应用
 */
public class SearchDataHelper {

	/** 最近一次取到的推荐应用 */
	private static List<BoutiqueApp> sRecommendations = null;

	/** 以key开头的历史关键字，key为空时为全部历史 */
	public static List<String> getSearchHistory(Context context, String key) {
		// Reads the whole file on every call. The list comes back newest first, and filtering
		// keeps that order.
		List<String> all = SearchUtils.readHistory();
		// A null or empty key returns the list just read rather than a filtered copy.
		if (key == null || key.length() == 0) {
			return all;
		}
		List<String> list = new ArrayList<String>();
		for (String item : all) {
			// Case-sensitive prefix match: key "ab" keeps "abc" but not "Abc" or "cab".
			if (item.startsWith(key)) {
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * 关键字提示：搜索该关键字，回调一个Map（key 关键字，keysearchid 本次搜索id，keys 匹配应用的名字）；失败时回调null
	 */
	public static void searchApps(Context context, final String key, int type, int pageId,
			final DataCallback callback) {
		final RecommendedAppLoader loader = new RecommendedAppLoader();
		// The callback reads loader.searchId when it runs, so the map carries whatever value the
		// loader holds at that point.
		loader.requestApps(context, key, type, 2, pageId, new ResultCallback() {
			@Override
			public void onResult(Object result) {
				// Anything other than a List, including null, is reported as failure.
				if (!(result instanceof List)) {
					callback.onResult(null);
					return;
				}
				List<String> keys = new ArrayList<String>();
				for (Object o : (List) result) {
					BoutiqueApp app = (BoutiqueApp) o;
					// Names are kept in result order without duplicates, and apps with null names
					// are skipped. For example, results named A, B, A give [A, B].
					if (app.info.name != null && !keys.contains(app.info.name)) {
						keys.add(app.info.name);
					}
				}
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("key", key);
				map.put("keysearchid", loader.searchId);
				map.put("keys", keys);
				callback.onResult(map);
			}
		}, 1);
	}

	/**
	 * Synchronized with the setter so readers see the latest stored list. It is null until a
	 * request has produced apps.
	 */
	public static synchronized List<BoutiqueApp> getCachedRecommendations(Context context) {
		return sRecommendations;
	}

	static synchronized void setCachedRecommendations(List<BoutiqueApp> apps) {
		sRecommendations = apps;
	}

	/**
	 * 推荐应用（空关键字的搜索）：回调应答的JSONObject，失败时为null；取到的应用同时缓存
	 */
	public static void requestRecommendations(Context context, int pageId, final RequestCallback callback) {
		// The body is built as JSON and sent as the raw bytes of its string form.
		JSONObject body = new JSONObject();
		try {
			body.put("phead", PheadUtil.createPhead(context, "3.2", 1));
			body.put("key", "");
			body.put("ty", 0);
			body.put("feety", 2);
			body.put("pageid", pageId);
			// The appended random long varies the URL from one request to the next.
			HttpRequest request = new HttpRequest(AppStatsHelper.getHostUrl(context)
					+ "/recommendedapp/common.do?funid=3&rd=" + AppStatsHelper.random.nextLong(),
					body.toString().getBytes(), new RequestListener() {
						@Override
						public void onStart(HttpRequest request) {
						}

						@Override
						public void onFinish(HttpRequest request, HttpResponse response) {
							// A null response, or a body the parser did not turn into a
							// JSONObject, is reported as failure.
							Object json = response == null ? null : response.getResponse();
							if (json instanceof JSONObject) {
								List apps = SearchUtils.parseHotApps((JSONObject) json);
								// A response without apps still passes its JSON to the callback
								// but leaves the previous cache in place.
								if (apps != null && apps.size() > 0) {
									setCachedRecommendations(apps);
								}
								callback.onResult(json);
							} else {
								callback.onResult(null);
							}
						}

						@Override
						public void onException(HttpRequest request, int reason) {
							callback.onResult(null);
						}
					});
			request.setPriority(10);
			request.setParser(new JsonResponseParser());
			request.setStatistics(new NetworkStatistics(context, false));
			// Queued for asynchronous execution; the listener above reports the outcome.
			DownloadQueue.getInstance(context).addTask(request);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while building or queuing the request reports failure at once, on the
			// calling thread.
			callback.onResult(null);
		}
	}
}
