/*
 * filter runs first on a raw page and drops nulls and duplicates. getBannerApps and getGridApps
 * then split its result by whether pic is empty, and both keep the input order.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.text.TextUtils;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 精品页数据的筛选：去掉重复的应用，再分成横幅（有横幅图片的项）和下面格子里的应用
 */
class FeaturedDataFilter {

	/**
	 * 去重：同一应用（appid）只留第一次出现的；没有appid的项（横幅、专题）按横幅图片去重
	 */
	List filter(List apps) {
		List result = new ArrayList();
		if (apps == null) {
			return result;
		}
		Set keys = new HashSet();
		for (Object o : apps) {
			BoutiqueApp app = (BoutiqueApp) o;
			if (app == null) {
				continue;
			}
			// Example: of two items with appid 42 only the first is kept, and an item with no
			// appid and pic a.png gets the key pic:a.png. app.info must be non-null here.
			String key = !TextUtils.isEmpty(app.info.appid) ? app.info.appid : "pic:" + app.pic;
			if (keys.add(key)) {
				result.add(app);
			}
		}
		return result;
	}

	List getBannerApps(List apps) {
		List result = new ArrayList();
		for (Object o : apps) {
			if (isBanner((BoutiqueApp) o)) {
				result.add(o);
			}
		}
		return result;
	}

	List getGridApps(List apps) {
		List result = new ArrayList();
		for (Object o : apps) {
			if (!isBanner((BoutiqueApp) o)) {
				result.add(o);
			}
		}
		return result;
	}

	private static boolean isBanner(BoutiqueApp app) {
		return !TextUtils.isEmpty(app.pic);
	}
}
