/*
 * Handles the theme list response started by ThemeListLoader. A JSON response is split into lists
 * by key: key 20 is saved to the desktop cache and key 21 to the lock cache, each with format
 * version 1.2. The list matching type is then turned into Theme objects and passed to the
 * listener. Start and error events do nothing, so a failed request leaves caches and listener
 * untouched.
 */
package com.elrilia.nextlauncher.theme;

import android.util.SparseArray;

import com.sytadex.utils.net.RequestListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;
import com.elrilia.nextlauncher.gowidget.recommend.RecommendInfo;
import com.elrilia.nextlauncher.gowidget.recommend.RecommendJsonParser;
import com.elrilia.nextlauncher.themeManager.ThemeLoadCallback;
import com.elrilia.theme.Theme;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class ThemeRequestCallback implements RequestListener {
	final String hotThemeXmlPath;
	final String langCode;
	final String hotLockXmlPath;
	final int type;
	final ThemeLoadCallback listener;
	/**
	 * Icon directory from ThemeListLoader; each theme's preview path is this prefix followed by
	 * its package name.
	 */
	final String previewPrefix;

	ThemeRequestCallback(String themeXmlPath,
			String lang,
			String lockXmlPath,
			int kind,
			ThemeLoadCallback l,
			String prefix) {
		super();
		hotThemeXmlPath = themeXmlPath;
		langCode = lang;
		hotLockXmlPath = lockXmlPath;
		type = kind;
		listener = l;
		previewPrefix = prefix;
	}

	@Override
	public void onFinish(HttpRequest request, HttpResponse response) {
		// Only a non-null response of type 2 carries the JSON object parsed below.
		if (response != null && response.getResponseType() == 2) {
			final SparseArray<ArrayList<ThemeItemBean>> typeArray = RecommendJsonParser.parseThemeTypes((JSONObject) response.getResponse());
			final ArrayList<ThemeItemBean> sctreenThemeList = typeArray.get(20);
			final ArrayList<ThemeItemBean> StarNewList = typeArray.get(21);

			ThemeXmlStore store = new ThemeXmlStore();
			// Only non-empty lists overwrite a cache, so an empty or missing list keeps the old
			// file. The version written here is the one ThemeListLoader checks for.
			if (sctreenThemeList != null && sctreenThemeList.size() > 0) {
				store.saveThemeList(sctreenThemeList, hotThemeXmlPath, langCode, "1.2");
			}

			if (StarNewList != null && StarNewList.size() > 0) {
				store.saveThemeList(StarNewList, hotLockXmlPath, langCode, "1.2");
			}

			// Same type rule as the loader: 2 selects the desktop list, anything else the lock
			// list.
			ArrayList<ThemeItemBean> source = (type == 2 ? sctreenThemeList : StarNewList);
			if (source != null && source.size() > 0 && listener != null) {
				ArrayList<Theme> result = new ArrayList<Theme>(source.size());
				RecommendInfo info;
				Theme theme;
				for (ThemeItemBean itemBean : source) {
					theme = new Theme();
					// Each item must carry a non-null appInfoBean, whose fields fill the package,
					// download and summary data.
					info = itemBean.appInfoBean;
					theme.setPackageName(info.packageName);
					theme.setPreviewMain(previewPrefix + info.packageName);
					theme.setName(itemBean.name);
					theme.setPicUrl(itemBean.pic);
					theme.setDownUrl(info.downloadUrl);
					theme.setThemeInfo(info.summary);
					theme.setfIcon(info.ficonUrl);
					theme.setAppId(info.appId);
					result.add(theme);
				}

				// Called only when the selected list is non-empty and a listener was given.
				listener.onThemesLoaded(result, type);
			}
		}

	}

	@Override
	public void onStart(HttpRequest request) {
	}

	@Override
	public void onException(HttpRequest request, int error) {
	}

}
