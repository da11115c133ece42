/*
 * Builds and queues a request for one page of recommended apps, and holds the paging state that
 * LoaderCallback fills in from each reply. requestApps assembles a JSON body from a phead header
 * and the query fields, targets a primary host with a backup URL, attaches JsonResponseParser and
 * LoaderCallback, and hands the request to the shared DownloadQueue. Each early failure after the
 * callback check reports null to the callback directly and returns null; otherwise the result
 * comes through LoaderCallback.
 */
package com.evrotia.go.gomarket.core.appgame.base.request;

import android.content.Context;

import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.go.gomarket.core.appgame.appcenter.protocol.PheadUtil;
import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.DownloadQueue;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.NetworkStatistics;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedAppLoader {
	/**
	 * Guards the loading flag for isLoading and setLoading, which LoaderCallback calls as the
	 * request starts and ends.
	 */
	private Object lock = new Object();
	/**
	 * 此页列表中最后一个item的ID
	 */
	public int pageId = -1;
	/**
	 * 此列表内所有项目的数量
	 */
	public int totalNum = 0;
	/**
	 * 此列表内页数的总数
	 */
	public int pageCount = -1;
	/**
	 * 此请求列表的唯一ID
	 */
	public int searchId = -1;
	public boolean loading = false;

	public HttpRequest requestApps(Context context, String key,
			int type, int feetype, int pageID, ResultCallback callback, int saveCache) {
		// With no callback nothing is built or queued and null is returned silently; every later
		// failure reports null through the callback.
		if (callback == null) {
			return null;
		}
		if (context == null) {
			callback.onResult(null);
			return null;
		}
		String url = buildUrl(context);
		if (url == null) {
			callback.onResult(null);
			return null;
		}
		JSONObject jsonData = new JSONObject();
		JSONObject phead = PheadUtil.createPhead(context, "3.2", saveCache);
		try {
			jsonData.put("phead", phead);
			jsonData.put("key", key);
			jsonData.put("ty", type);
			jsonData.put("feety", feetype);
			jsonData.put("pageid", pageID);
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onResult(null);
			return null;
		}

		HttpRequest request = null;
		try {
			// LoaderCallback is given this loader, so the reply updates these same paging fields.
			request = new HttpRequest(
					url, jsonData.toString().getBytes(), new LoaderCallback(this, callback));
		} catch (Exception e) {
			e.printStackTrace();
			callback.onResult(null);
			setLoading(false);
			return null;
		}
		try {
			// A failure here is only logged; the request still goes out with its primary URL.
			request.setAlternativeUrl(buildFallbackUrl(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setPriority(10);
		request.setOperator(new JsonResponseParser());
		request.setStatistics(new NetworkStatistics(context, false));
		// Returning the queued request lets the caller keep a handle on it.
		DownloadQueue.getInstance(context).addTask(request);
		return request;
	}

	/**
	 * Appends a random long as rd so otherwise identical URLs differ, e.g. host +
	 * /recommendedapp/common.do?funid=3&rd=7310295.
	 */
	private String buildUrl(Context context) {
		if (context == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(AppStatsHelper.getHostUrl(context));
		sb.append("/recommendedapp/common.do?funid=3");
		sb.append("&rd=");
		sb.append(AppStatsHelper.random.nextLong());
		return sb.toString();
	}
	
	/**
	 * Same path and query as buildUrl, but on the backup host and with its own random rd value.
	 */
	private String buildFallbackUrl(Context context) {
		if (context == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(AppStatsHelper.getBackupHostUrl(context));
		sb.append("/recommendedapp/common.do?funid=3");
		sb.append("&rd=");
		sb.append(AppStatsHelper.random.nextLong());
		return sb.toString();
	}

	public boolean isLoading() {
		synchronized (lock) {
			return loading;
		}
	}

	public void setLoading(boolean loading) {
		synchronized (lock) {
			this.loading = loading;
		}
	}
}
