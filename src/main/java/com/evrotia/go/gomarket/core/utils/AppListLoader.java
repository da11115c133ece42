/*
 * Lists installed packages as AppInfoItem entries and serialises the non-system ones, with their
 * version code and name, into the JSON body of an update check request.
 */
package com.evrotia.go.gomarket.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 已安装应用的列表，及应用更新检查请求的参数
 */
public class AppListLoader {

	/**
	 * @param includeSystem 是否包括系统应用
	 */
	public static List<AppInfoItem> loadAppInfoList(Context context, boolean includeSystem) {
		List<AppInfoItem> list = new ArrayList<AppInfoItem>();
		if (context == null) {
			return list;
		}
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			// A package without applicationInfo is treated as a user app.
			boolean system = info.applicationInfo != null
					&& (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			if (system && !includeSystem) {
				continue;
			}
			AppInfoItem item = new AppInfoItem();
			item.packageName = info.packageName;
			item.code = info.versionCode;
			// A missing versionName leaves the item's version field as AppInfoItem initialises it.
			if (info.versionName != null) {
				item.version = info.versionName;
			}
			list.add(item);
		}
		return list;
	}

	/**
	 * 更新检查的参数：{"onlyupdate":0|1, "forserver":0|1, "apps":[{"pkg","code","version"}…]}
	 */
	public static String buildParams(Context context, boolean onlyUpdate, boolean forServer) {
		JSONObject json = new JSONObject();
		try {
			json.put("onlyupdate", onlyUpdate ? 1 : 0);
			json.put("forserver", forServer ? 1 : 0);
			JSONArray apps = new JSONArray();
			// System apps are always left out of the request, whatever the caller passes.
			for (AppInfoItem item : loadAppInfoList(context, false)) {
				apps.put(new JSONObject().put("pkg", item.packageName).put("code", item.code)
						.put("version", item.version));
			}
			json.put("apps", apps);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return json.toString();
	}
}
