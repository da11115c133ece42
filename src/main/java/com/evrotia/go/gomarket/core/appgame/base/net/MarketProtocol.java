/*
 * Thin facade over AppListRequests: each method forwards its arguments unchanged, with
 * buildRequest mapping to buildPostData and buildParams to getHeaders. A paged call uses getUrl,
 * buildRequest and buildParams to send. It then calls parseResponse with the same request object,
 * type ids and page id to turn the reply into results.
 */
package com.evrotia.go.gomarket.core.appgame.base.net;

import android.content.Context;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 列表分页请求的协议，与AppListRequests相同
 */
public class MarketProtocol {

	public static String getUrl(Context context) {
		return AppListRequests.getUrl(context);
	}

	public static JSONObject buildRequest(Context context, int[] typeIds, int appId, int pageId, int itp) {
		return AppListRequests.buildPostData(context, typeIds, appId, pageId, itp);
	}

	public static Map<String, String> buildParams(Context context) {
		return AppListRequests.getHeaders(context);
	}

	public static List<AppListResult> parseResponse(JSONObject response, JSONObject request, Context context,
			int[] typeIds, int pageId, int startIndex, boolean save) {
		return AppListRequests.parseResponse(response, request, context, typeIds, pageId, startIndex, save);
	}
}
