/*
 * Builds JSON request bodies for recommendation lists and queues them on a NetRequestManager. Each
 * queued request is parsed by JsonResponseHandler and reported to the listener given at
 * construction. requestTypedList sends a single query whose type id follows its argument.
 * requestThemeList picks a host from the device country and sends a batch: one fixed query plus
 * one per theme type id stored in preferences. Both wrap the device parameters under "phead" and
 * append a random rd value to the URL.
 */
package com.elrilia.nextlauncher.gowidget.recommend;

import android.content.Context;

import com.sytadex.utils.net.RequestListener;
import com.sytadex.utils.net.NetRequestManager;
import com.sytadex.utils.net.config.NetConfig;
import com.sytadex.utils.net.request.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendRequester {

	private Context context = null;
	private NetRequestManager requestManager = null;
	private RequestListener listener = null;

	public RecommendRequester(Context context, RequestListener listener) {
		this.context = context;
		// Each requester owns its own manager; NetConfig.setEnabled(false) changes a static
		// setting again on every construction.
		requestManager = new NetRequestManager(context);
		NetConfig.setEnabled(false);
		this.listener = listener;
	}

	public void requestTypedList(int type) {
		// rd is Math.random() × 1000000 appended as a double's text, e.g. "rd=523871.04…", so
		// consecutive URLs differ.
		String url = "http://gamecenter-cn.example/recommendedapp/common.do?funid=8&rd=" + (Math.random() * 1000000);
		JSONObject json = new JSONObject();
		JSONObject request = RecommendDeviceInfo.buildRequestParams(context, 6);
		try {
			json.put("phead", request);
			// Only types 0, 1 and 2 set a type id; any other value sends the object without a
			// typeid key.
			if (type == 0) {
				json.put("typeid", 401);
			} else if (type == 1) {
				json.put("typeid", 402);
			} else if (type == 2) {
				json.put("typeid", 403);
			}
			json.put("itp", 2);
			json.put("must", 0);
			// The mark is looked up with the same type value, so each type sends its own stored
			// mark.
			json.put("mark", RecommendJsonParser.getMark(type));
			json.put("pageid", 0);
			json.put("access", 1);
		} catch (Exception e) {
		}
		try {
			// The body is the JSON text in the platform default charset; JsonResponseHandler
			// gunzips it and checks its status before the listener gets it.
			HttpRequest taskRequest = new HttpRequest(url, json.toString().getBytes(), listener);
			taskRequest.addHeader("Content-Type", "application/octet-stream");
			taskRequest.setResponseHandler(new JsonResponseHandler());
			requestManager.addTask(taskRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void requestThemeList() {
		String url = null;
		String country = RecommendDeviceInfo.getCountry(context);
		// A null country fails equalsIgnoreCase and selects the international host.
		if ("cn".equalsIgnoreCase(country)) {
			url = "http://appcenter-cn.example/recommendedapp/remdinfo.do" + "?rd=" + (Math.random() * 1000000);
		} else {
			url = "http://appcenter-intl.example/recommendedapp/remdinfo.do" + "?rd=" + (Math.random() * 1000000);
		}

		JSONObject jObj = new JSONObject();
		try {
			JSONObject request = RecommendDeviceInfo.buildRequestParams(context, 6);
			jObj.put("phead", request);

			JSONArray reqs = new JSONArray();

			// The fixed first query uses typeid 0 and reuses the mark stored for type 2.
			JSONObject obj = new JSONObject();
			obj.put("typeid", 0);
			obj.put("itp", 0);
			obj.put("must", 0);
			obj.put("mark", RecommendJsonParser.getMark(2));
			obj.put("pageid", 1);
			obj.put("access", 0);
			reqs.put(obj);

			final String marks = RecommendJsonParser.getPref("key_all_theme_type");
			if (marks != null && !"".equals(marks)) {
				// The preference holds type ids joined by '#', e.g. "5#7" adds two queries with
				// typeid "5" and "7" (strings, not numbers), each with the mark stored under
				// "recommand_mark_theme" plus that id.
				String[] ids = marks.split("#");
				for (int i = 0; i < ids.length; i++) {
					String id = ids[i];
					String mark = RecommendJsonParser.getPref("recommand_mark_theme" + id);

					JSONObject obj2 = new JSONObject();
					obj2.put("typeid", id);
					obj2.put("itp", 0);
					obj2.put("must", 0);
					// org.json drops a key put with a null value, so an id with no stored mark is
					// sent without "mark".
					obj2.put("mark", mark);
					obj2.put("pageid", 1);
					obj2.put("access", 0);
					reqs.put(obj2);
				}
			}

			jObj.put("reqs", reqs);

		} catch (Exception e) {
			// The request is still sent after a failure here; if it came before "reqs" was
			// attached, the body carries only "phead".
			e.printStackTrace();
		}
		try {
			HttpRequest taskRequest = new HttpRequest(url, jObj.toString().getBytes(), listener);
			taskRequest.addHeader("Content-Type", "application/octet-stream");
			taskRequest.setResponseHandler(new JsonResponseHandler());
			requestManager.addTask(taskRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
