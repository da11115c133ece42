/*
 * Builds, sends and parses the store's list requests. buildPostData makes the JSON body, and
 * getUrl and getHeaders give the address and headers. parseResponse turns each entry of the types
 * array into an AppListResult through parseType, records its sub-categories in AppIdMapper and,
 * when asked, puts first pages into AppCache. cacheParams keeps the public header of the last
 * successful request in shared preferences, and checkPHead compares it with a freshly built one to
 * tell whether cached data still matches. loadPage ties these steps together for one type and
 * page.
 */
package com.evrotia.go.gomarket.core.appgame.base.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.appcenter.protocol.PheadUtil;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppInfo2;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.heartbeat.DownloadQueue;
import com.evrotia.go.gomarket.core.appgame.base.request.DbItemWriter;
import com.evrotia.go.gomarket.core.appgame.base.request.JsonResponseParser;
import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;
import com.sytadex.utils.net.RequestListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用中心列表接口（funid=1）：请求体为 {phead, typeids:[分类id…], appid, pageid, itp}，
 * 应答为 {result:{status}, types:[{typeid, viewtype, title, summary, pageid, pages, filtermode,
 * items:[{typeid, type, kind, name, icon, selectedicon}…], apps:[应用…]}…]}
 */
public class AppListRequests {

	private static final String PREFS = "applist_request";

	public static String getUrl(Context context) {
		// A new random long is appended on every call, so no two URLs built here are alike.
		return AppStatsHelper.getHostUrl(context) + "/recommendedapp/common.do?funid=1&rd="
				+ AppStatsHelper.random.nextLong();
	}

	public static Map<String, String> getHeaders(Context context) {
		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("Content-Type", "application/json;charset=UTF-8");
		return headers;
	}

	public static JSONObject buildPostData(Context context, int[] typeIds, int appId, int pageId, int itp) {
		JSONObject json = new JSONObject();
		try {
			// checkPHead builds the header with the same arguments; both places must change
			// together or every cache check fails.
			json.put("phead", PheadUtil.createPhead(context, "3.2", 1));
			JSONArray ids = new JSONArray();
			for (int id : typeIds) {
				ids.put(id);
			}
			json.put("typeids", ids);
			json.put("appid", appId);
			json.put("pageid", pageId);
			json.put("itp", itp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 缓存数据用的键
	 */
	public static String buildKey(int typeId, int pageId) {
		// For example, typeId 12 and page 2 give "applist_12_2".
		return "applist_" + typeId + "_" + pageId;
	}

	/**
	 * 记下最近一次成功请求所用的公共头
	 */
	public static void cacheParams(Context context, JSONObject params) {
		if (context != null && params != null && params.has("phead")) {
			// commit writes synchronously; the stored header is what checkPHead later compares
			// against.
			prefs(context).edit().putString("phead", params.optJSONObject("phead").toString()).commit();
		}
	}

	/**
	 * 缓存的数据是否仍可用：上次请求的公共头与现在的渠道、语言、协议版本相同
	 */
	public static boolean checkPHead(Context context) {
		if (context == null) {
			return false;
		}
		String saved = prefs(context).getString("phead", null);
		if (saved == null) {
			return false;
		}
		try {
			JSONObject old = new JSONObject(saved);
			JSONObject now = PheadUtil.createPhead(context, "3.2", 1);
			// Only these four fields must match; any other header field may differ without
			// invalidating the cache, and a missing field reads as an empty string on both sides.
			for (String key : new String[] { "channel", "lang", "local", "pversion" }) {
				if (!now.optString(key).equals(old.optString(key))) {
					return false;
				}
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * 解析应答
	 * 
	 * @param startIndex 本页第一个应用的序号
	 * @param save 为真时第一页数据存入AppCache
	 * @return 各分类的数据；应答无效时为null
	 */
	public static List<AppListResult> parseResponse(JSONObject response, JSONObject request, Context context,
			int[] typeIds, int pageId, int startIndex, boolean save) {
		if (response == null) {
			return null;
		}
		JSONObject result = response.optJSONObject("result");
		// Only status 1 counts as success; any other status or a missing result object yields
		// null, not an empty list.
		if (result == null || result.optInt("status") != 1) {
			return null;
		}
		List<AppListResult> list = new ArrayList<AppListResult>();
		JSONArray types = response.optJSONArray("types");
		// A missing types array gives an empty list, and null entries are skipped.
		for (int i = 0; types != null && i < types.length(); i++) {
			JSONObject type = types.optJSONObject(i);
			if (type == null) {
				continue;
			}
			AppListResult r = parseType(type, pageId, startIndex);
			AppIdMapper.record(r);
			// r.pageId is the response's pageid, falling back to the requested page, so only a
			// page the server reports as 1 goes into AppCache.
			if (save && r.pageId == 1) {
				AppCache.put(r.typeId, r);
			}
			list.add(r);
		}
		return list;
	}

	private static AppListResult parseType(JSONObject type, int pageId, int startIndex) {
		AppListResult r = new AppListResult();
		r.typeId = type.optInt("typeid");
		r.type = type.optInt("viewtype");
		r.title = type.optString("title", null);
		r.summaryText = type.optString("summary", null);
		// pages defaults to 1, so a type without paging counts as a single page.
		r.pageId = type.optInt("pageid", pageId);
		r.totalPage = type.optInt("pages", 1);
		r.filterMode = type.optInt("filtermode");
		JSONArray items = type.optJSONArray("items");
		if (items != null) {
			r.items = new ArrayList<AppInfo2>();
			for (int i = 0; i < items.length(); i++) {
				JSONObject o = items.optJSONObject(i);
				if (o == null) {
					continue;
				}
				AppInfo2 item = new AppInfo2();
				// The item's typeid becomes AppInfo2.id, which AppIdMapper.record collects as a
				// sub-category id.
				item.id = o.optInt("typeid");
				item.type = o.optInt("type");
				item.kind = o.optInt("kind");
				item.name = o.optString("name", null);
				item.iconUrl = o.optString("icon", null);
				item.selectedIconUrl = o.optString("selectedicon", null);
				r.items.add(item);
			}
		}
		JSONArray apps = type.optJSONArray("apps");
		if (apps != null) {
			r.apps = new ArrayList<BoutiqueApp>();
			for (int i = 0; i < apps.length(); i++) {
				JSONObject o = apps.optJSONObject(i);
				if (o == null) {
					continue;
				}
				BoutiqueApp app = new BoutiqueApp();
				app.typeid = r.typeId;
				app.type = r.type;
				DbItemWriter.readFromJson(o, app.info);
				app.name = app.info.name;
				// i counts skipped null entries too, so the index follows the array position: with
				// startIndex 20, the fourth array entry gets 23.
				app.index = startIndex + i;
				// 横幅项：资源id、横幅图片、所占格数
				app.rid = o.optInt("rid");
				app.pic = o.optString("pic", null);
				app.cellsize = o.optInt("cellsize");
				// 项自己带类型时：1 分类项（点开typeid分类），2 应用
				if (o.has("type")) {
					// An item's own type replaces the view type copied from its parent just above.
					app.type = o.optInt("type");
					if (app.type == 1) {
						app.typeInfo = new BoutiqueApp.TypeInfo();
						app.typeInfo.typeid = o.optInt("typeid");
						app.typeInfo.name = app.info.name;
						app.typeInfo.summary = app.info.summary;
					}
				}
				// 详情类型 1、2、3 对应动作 4（详情）、2（下载）、3（浏览器）
				if (app.info.detailtype == 1) {
					app.acttype = 4;
				} else if (app.info.detailtype == 2) {
					app.acttype = 2;
				} else if (app.info.detailtype == 3) {
					app.acttype = 3;
				}
				// 横幅项可带自己的动作（见BoutiqueBannerAdapter.performAction，5：装机必备）
				app.acttype = o.optInt("acttype", app.acttype);
				app.actvalue = app.info.detailurl;
				r.apps.add(app);
			}
		}
		return r;
	}

	/**
	 * 在调用线程上取一个分类的一页（第一页存入缓存）
	 * 
	 * @return 该分类的数据；失败时为null
	 */
	public static AppListResult loadPage(final int typeId, final int pageId) {
		final Context context = AppContext.getContext();
		final int[] ids = { typeId };
		final JSONObject body = buildPostData(context, ids, -1, pageId, 0);
		// A one-element array lets the anonymous listener, which can only capture final locals,
		// hand its result back to this method.
		final AppListResult[] out = new AppListResult[1];
		try {
			HttpRequest request = new HttpRequest(getUrl(context), body.toString().getBytes(),
					new RequestListener() {
						@Override
						public void onStart(HttpRequest request) {
						}

						@Override
						public void onFinish(HttpRequest request, HttpResponse response) {
							if (response != null && response.getResponse() instanceof JSONObject) {
								List<AppListResult> results = parseResponse((JSONObject) response.getResponse(),
										body, context, ids, pageId, 0, true);
								// The header is stored only after the response parsed
								// successfully, so checkPHead only ever sees headers of good
								// requests.
								if (results != null) {
									cacheParams(context, body);
									for (AppListResult r : results) {
										// If several entries carry the requested typeId, the last
										// one is returned.
										if (r.typeId == typeId) {
											out[0] = r;
										}
									}
								}
							}
						}

						@Override
						public void onException(HttpRequest request, int reason) {
						}
					});
			request.addHeaders(getHeaders(context));
			request.setOperator(new JsonResponseParser());
			DownloadQueue.getInstance(context).execute(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out[0];
	}

	/**
	 * All request state lives in the private "applist_request" preferences file.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
