/*
 * Copies cached AdvertItems into the launcher's display types: ServingApp for app lists and
 * ScreenAdvertInfo for screen placements. Each builder returns a new list, empty for a null or
 * empty input, and skips adverts that lack the app data it reads.
 */
package com.sytadex.vos.cloud.install;

import com.sytadex.vos.cloud.advert.AdvertItem;
import com.sytadex.vos.cloud.advert.AppAdvertItem;
import com.sytadex.vos.cloud.screenadvert.ScreenAdvertInfo;
import com.sytadex.vos.cloud.serving.ServingApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns cached adverts into the lists the launcher shows.
 */
public class AdvertListHelper {

	/** The apps of type 3 (app list) adverts. */
	public static List buildTypeThreeApps(List<AdvertItem> adverts) {
		List<ServingApp> apps = new ArrayList<ServingApp>();
		if (adverts != null) {
			for (AdvertItem item : adverts) {
				if (item.appAdverts != null) {
					// Flattens the adverts, so two type 3 adverts with three apps each give six
					// entries. Each element is cast to AppAdvertItem, and any other element throws
					// ClassCastException.
					for (Object app : item.appAdverts) {
						apps.add(toServingApp((AppAdvertItem) app));
					}
				}
			}
		}
		return apps;
	}

	/** The app of each type 6 (widget) advert. */
	public static List buildTypeSixApps(List<AdvertItem> adverts) {
		List<ServingApp> apps = new ArrayList<ServingApp>();
		if (adverts != null) {
			for (AdvertItem item : adverts) {
				if (item.appAdvert != null) {
					apps.add(toServingApp(item.appAdvert));
				}
			}
		}
		return apps;
	}

	/** One ScreenAdvertInfo per advert, placed at its screen and position. */
	public static List buildScreenAdverts(List<AdvertItem> adverts) {
		List<ScreenAdvertInfo> infos = new ArrayList<ScreenAdvertInfo>();
		if (adverts != null) {
			for (AdvertItem item : adverts) {
				AppAdvertItem app = item.appAdvert;
				if (app == null) {
					continue;
				}
				ScreenAdvertInfo info = new ScreenAdvertInfo();
				// mId holds the advert id as text and mAdvId holds it as a number; screen,
				// position and type come from the advert, and every other field comes from its
				// app.
				info.mId = String.valueOf(item.advId);
				info.mAdvId = item.advId;
				info.mAppId = app.appId;
				info.mTitle = app.appName;
				info.mIconUrl = app.pic;
				info.mPackageName = app.pckName;
				info.mClassName = app.className;
				info.mWidgetwh = app.widgetSize;
				info.mActtype = app.actType;
				info.mActvalue = app.actValue;
				info.mScreen = item.screen;
				info.mPos = item.pos;
				info.mAdvertType = item.type;
				info.mSummary = app.summary;
				infos.add(info);
			}
		}
		return infos;
	}

	/**
	 * Field mapping: actType becomes dealType, actValue becomes downloadurl and pic becomes icon.
	 */
	private static ServingApp toServingApp(AppAdvertItem app) {
		ServingApp serving = new ServingApp();
		serving.packname = app.pckName;
		serving.name = app.appName;
		serving.appid = app.appId;
		serving.advId = app.advId;
		serving.dealType = app.actType;
		serving.summary = app.summary;
		serving.downloadurl = app.actValue;
		serving.icon = app.pic;
		return serving;
	}
}
