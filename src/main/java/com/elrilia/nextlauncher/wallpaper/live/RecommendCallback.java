/*
 * Handles the reply to a recommendation request. A non-null response of type 2 is parsed from JSON
 * into RecommendInfo entries, which are turned into RecommendWallpaper items and written to the
 * cache XML. The list is then dispatched as a launcher event. The icon path, XML path and language
 * come from RecommendManager.loadCachedList, which builds this callback for each request. The
 * start and exception callbacks do nothing.
 */
package com.elrilia.nextlauncher.wallpaper.live;

import com.sytadex.utils.net.RequestListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.gowidget.recommend.RecommendInfo;
import com.elrilia.nextlauncher.gowidget.recommend.RecommendJsonParser;

import java.util.ArrayList;

import org.json.JSONObject;

class RecommendCallback implements RequestListener {
	final RecommendManager manager;

	RecommendCallback(RecommendManager manager, String iconPath, String xmlPath, String language) {
		this.manager = manager;
		this.iconPath = iconPath;
		this.xmlPath = xmlPath;
		this.language = language;
	}

	@Override
	public void onException(HttpRequest request, int reason) {
	}

	@Override
	public void onFinish(HttpRequest request,
			HttpResponse response) {
		// Only a non-null response of type 2 goes on; its payload is then cast straight to a
		// JSONObject.
		if (response == null || response.getResponseType() != 2) {
			return;
		}

		JSONObject jobj = (JSONObject) response.getResponse();
		ArrayList clist = RecommendJsonParser.parseAppList(jobj, 1);
		// "1" becomes the version attribute of the cache XML, and loadCachedList keeps the cache
		// only while that attribute equals "1".
		clist = buildRecommendList(clist, "1");

		// The event is sent only when at least one item was built, with the list as its single
		// argument.
		if (clist != null && clist.size() > 0)
			LauncherApplication.dispatchEventWithArgs(23, null, 2015, 0,
					new Object[] { clist });
	}

	@Override
	public void onStart(HttpRequest request) {
	}

	/**
	 * Copies each RecommendInfo into a RecommendWallpaper and writes the cache XML with pic as its
	 * version and the list size as its count. The preview path is iconPath plus the package name,
	 * e.g. ".../icon/" and "a.b.c" give ".../icon/a.b.c". Null or empty input returns null, and no
	 * file is written then.
	 */
	private ArrayList buildRecommendList(ArrayList arraylist,
                                         String pic) {
		if (arraylist != null && arraylist.size() > 0) {
			int i = arraylist.size();
			ArrayList tmpRecommendList = new ArrayList(i);
			for (int j = 0; j < i; j++) {
				RecommendInfo recommendinfo = (RecommendInfo) arraylist
						.get(j);
				String pkgName = recommendinfo.packageName;
				RecommendWallpaper recommenditem = new RecommendWallpaper();
				recommenditem.packageName = pkgName;
				recommenditem.label = recommendinfo.name;
				recommenditem.themeInfo = recommendinfo.summary;
				recommenditem.versionCode = recommendinfo.versionCode;
				recommenditem.previewPath = iconPath + pkgName;
				recommenditem.iconUrl = recommendinfo.iconUrl;
				tmpRecommendList.add(recommenditem);
			}

			RecommendXmlParser parser = new RecommendXmlParser();
			// The result of writeXml is not checked, so the built list is returned even when
			// writing the file fails.
			parser.writeXml(pic, i, tmpRecommendList, xmlPath, language);
			return tmpRecommendList;
		} else {
			return null;
		}
	}

	final String iconPath;
	final String xmlPath;
	final String language;
}
