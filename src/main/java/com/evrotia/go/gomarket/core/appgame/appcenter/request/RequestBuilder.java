/*
 * Assembles an app-detail request and turns its JSON reply into an AppDetailInfoBean. The two URL
 * methods differ only in host and append a fresh random rd value. buildRequestData wraps the
 * common header with the function id, app id, optional list key and style. parseDetail checks the
 * result status before copying fields, taking the caller's appId and pkgName when the reply lacks
 * them.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.request;

import android.content.Context;

import com.evrotia.go.gomarket.core.appgame.appcenter.protocol.PheadUtil;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;
import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 应用详情请求：地址、请求数据（funid 2，按appid）与返回JSON的解析
 */
public class RequestBuilder {

	private final Context context;

	public RequestBuilder(Context context) {
		this.context = context;
	}

	public String getUrl(Context context) {
		return AppStatsHelper.getHostUrl(context) + "/recommendedapp/common.do?funid=2&rd="
				+ AppStatsHelper.random.nextLong();
	}

	public String getAlternateUrl(Context context) {
		return AppStatsHelper.getBackupHostUrl(context) + "/recommendedapp/common.do?funid=2&rd="
				+ AppStatsHelper.random.nextLong();
	}

	/**
	 * 请求数据：phead、appid、列表key与详情样式
	 */
	public JSONObject buildRequestData(Context context, int funId, int appId, String key, int style) {
		JSONObject data = new JSONObject();
		try {
			// Built with saveCache 0, so this header never replaces the cache, though a cached 3.2
			// header is reused.
			data.put("phead", PheadUtil.createPhead(context, "3.2", 0));
			data.put("funid", funId);
			// The app id is sent as a string.
			data.put("appid", String.valueOf(appId));
			if (key != null) {
				// A null key is left out instead of being sent as a null value.
				data.put("key", key);
			}
			data.put("detailstyle", style);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 解析详情，返回null表示失败（status不为1或没有app）
	 */
	public AppDetailInfoBean parseDetail(JSONObject json, Context context, int appId, String pkgName) {
		if (json == null) {
			return null;
		}
		JSONObject result = json.optJSONObject("result");
		JSONObject app = json.optJSONObject("app");
		if (result == null || result.optInt("status") != 1 || app == null) {
			return null;
		}
		AppDetailInfoBean bean = new AppDetailInfoBean();
		// Fallbacks: appid and packname take the caller's values, versioncode becomes "0" and
		// isfree 1 (free); other missing strings become empty through optString.
		bean.mAppId = app.optInt("appid", appId);
		bean.mPkgName = app.optString("packname", pkgName);
		bean.mName = app.optString("name");
		bean.mVersion = app.optString("version");
		bean.mVersionCode = app.optString("versioncode", "0");
		bean.mIconUrl = app.optString("icon");
		bean.mSize = app.optString("size");
		bean.mPrice = app.optString("price");
		bean.mIsFree = app.optInt("isfree", 1) == 1;
		bean.mJFType = app.optInt("jftype");
		bean.mJF = app.optInt("jf");
		bean.mTag = app.optInt("tag");
		bean.mGrade = app.optInt("grade");
		bean.mDownloadCount = app.optString("dlcs");
		bean.mUpdateTime = app.optString("updatetime");
		bean.mDetail = app.optString("detail");
		bean.mDeveloper = app.optString("developer");
		bean.mUpdateLog = app.optString("updatelog");
		bean.mDownloadUrl = app.optString("downloadurl");
		// Resource and download URL both come from downloadurl.
		bean.mResourceUrl = app.optString("downloadurl");
		bean.mDownloadType = app.optInt("downloadtype");
		bean.mDetailStlye = app.optInt("detailstyle");
		bean.cback = app.optInt("cback");
		bean.cbackurl = app.optString("cbackurl");
		bean.mPayType = readPayType(app.opt("paytype"));
		bean.mSmallPicUrls = readList(app.optJSONArray("pics"));
		bean.mLargePicUrls = readList(app.optJSONArray("bigpics"));
		// With no large pictures both fields point to the same list object.
		if (bean.mLargePicUrls.isEmpty()) {
			bean.mLargePicUrls = bean.mSmallPicUrls;
		}
		return bean;
	}

	/** 支付方式：JSON数组或'#'分隔的字符串；没有时为 {0}（免费） */
	private static int[] readPayType(Object value) {
		try {
			if (value instanceof JSONArray) {
				JSONArray array = (JSONArray) value;
				// An array is read element by element; one non-integer element drops the whole
				// value to the default.
				int[] types = new int[array.length()];
				for (int i = 0; i < types.length; i++) {
					types[i] = array.getInt(i);
				}
				return types;
			}
			if (value != null && value.toString().length() > 0) {
				String[] parts = value.toString().split("#");
				int[] types = new int[parts.length];
				for (int i = 0; i < parts.length; i++) {
					// Example: "1#2" gives {1, 2}, and " 3 " gives {3} after trim.
					types[i] = Integer.parseInt(parts[i].trim());
				}
				return types;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when the value is null or empty or parsing failed part-way; a partial array is
		// never returned.
		return new int[] { 0 };
	}

	private static ArrayList<String> readList(JSONArray array) {
		ArrayList<String> list = new ArrayList<String>();
		// A null array gives an empty list, never null, so parseDetail's isEmpty call needs no
		// null check.
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optString(i));
		}
		return list;
	}
}
