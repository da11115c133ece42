/*
 * Two process-wide maps keyed by package name hold a callback URL and a treatment code. All access
 * goes through the class lock. Entries are written by the save methods and consumed once by
 * onPackageInstalled, which removes both and sends the URL.
 */
package com.evrotia.go.gomarket.core.appgame.base.statistics;

import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器为每个下载的应用给出的安装回调地址（icbackurl）和处理方式（treatment），按包名记下，
 * 应用装好后发出回调
 */
public class PackageCallbackHelper {

	private static final Map<String, String> sCallbackUrls = new HashMap<String, String>();

	private static final Map<String, Integer> sTreatments = new HashMap<String, Integer>();

	public static synchronized void saveCallbackUrl(String packageName, String url) {
		// Null names and null or empty URLs are ignored, so an earlier URL for the package is
		// kept; a valid one overwrites it.
		if (packageName != null && url != null && url.length() > 0) {
			sCallbackUrls.put(packageName, url);
		}
	}

	public static synchronized void saveTreatment(String packageName, int treatment) {
		if (packageName != null) {
			sTreatments.put(packageName, treatment);
		}
	}

	public static synchronized String getCallbackUrl(String packageName) {
		return sCallbackUrls.get(packageName);
	}

	/**
	 * @return 记下的处理方式，没有时为0
	 */
	public static synchronized int getTreatment(String packageName) {
		Integer t = sTreatments.get(packageName);
		return t == null ? 0 : t;
	}

	/**
	 * 应用已安装：发出它的安装回调，并忘掉它的记录
	 */
	public static void onPackageInstalled(String packageName) {
		String url;
		// Both entries are removed under the same class lock the synchronized methods use. The
		// send happens outside the lock, and a null URL (nothing saved) makes sendCallback return
		// at once.
		synchronized (PackageCallbackHelper.class) {
			url = sCallbackUrls.remove(packageName);
			sTreatments.remove(packageName);
		}
		AppStatsHelper.sendCallback(url);
	}
}
