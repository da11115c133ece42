/*
 * Handles the recommendation HTTP result: a JSON response is parsed into RecommendInfo records,
 * each record is mapped to a RecommendItemInfo, and the list is written as XML to filePath with
 * the language and channel. The start and exception callbacks do nothing, so a failed request
 * writes no file.
 */
package com.elrilia.nextlauncher.gowidget.recommend;

import com.sytadex.utils.net.RequestListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.SdCardUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class RecommendResponseHandler implements RequestListener {

	private String language;

	private String filePath;

	private int requestMode;
	
	private String channel = "1";


	public RecommendResponseHandler(String language, String filePath,
			int requestMode, String channel) {
		this.language = language;
		this.filePath = filePath;
		this.requestMode = requestMode;
		this.channel = channel;
	}

	@Override
	public void onException(HttpRequest r, int error) {

	}

	@Override
	public void onFinish(HttpRequest r, HttpResponse response) {

		// response type 2 carries a parsed JSON object
		if (response != null && response.getResponseType() == 2) {

			JSONObject jsonObject = (JSONObject) response.getResponse();

			ArrayList list = RecommendJsonParser.parseAppList(jsonObject,
					requestMode);
			saveList(list, channel);
		}
	}

	@Override
	public void onStart(HttpRequest r) {

	}

	private boolean saveList(ArrayList list, String channel) {
		boolean succ = false;
		// A null or empty list writes nothing and returns false.
		if (list != null && list.size() > 0) {
			int size = list.size();
			RecommendInfo recommendInfo;
			ArrayList<RecommendItemInfo> itemList = new ArrayList<RecommendItemInfo>(
					size);
			RecommendItemInfo itemInfo;
			for (int i = 0; i < size; i++) {
				recommendInfo = (RecommendInfo) list.get(i);
				// Fields cross over: the app's package name becomes the description and preview
				// key, its display name becomes the item's package name, and downloadUrl travels
				// as theme info; RecommendWidgetLoader reads them back the same way.
				String key = recommendInfo.packageName;
				itemInfo = new RecommendItemInfo();
				itemInfo.setDescription(key);
				itemInfo.setPackageName(recommendInfo.name);
				itemInfo.setThemeInfo(recommendInfo.downloadUrl);
				itemInfo.setVersionCode(recommendInfo.versionCode);
				itemInfo.setVersion(recommendInfo.version);
				itemInfo.setSize(recommendInfo.size);
				itemInfo.addPreview(key);
				itemInfo.setIconUrl(recommendInfo.iconUrl);
				itemList.add(itemInfo);
			}

			// In request mode 0 with no SD card available, the item list is also sent out as event
			// 25 with 218 and 0; the XML write below still runs.
			if (requestMode == 0 && !SdCardUtils.isAvailable()) {
				LauncherApplication.dispatchEventWithArgs(25, this, 218, 0,
						new Object[] { itemList });
			}

			RecommendXmlHandler xmlHandler = new RecommendXmlHandler();
			succ = xmlHandler
					.writeXml(channel, size, itemList, filePath, language);
		}
		return succ;
	}

}
