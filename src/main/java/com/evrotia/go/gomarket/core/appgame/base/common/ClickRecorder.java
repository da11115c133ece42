/*
 * Stateless pass-through: both methods store one value per package name in PackageCallbackHelper
 * and do nothing else.
 */
package com.evrotia.go.gomarket.core.appgame.base.common;

import com.evrotia.go.gomarket.core.appgame.base.statistics.PackageCallbackHelper;

/**
 * 点击应用时记下服务器给的回调地址和treatment，安装后由PackageCallbackHelper发出
 */
public class ClickRecorder {

	public static void recordTreatment(String packageName, int treatment) {
		PackageCallbackHelper.saveTreatment(packageName, treatment);
	}

	public static void recordClickbackUrl(String packageName, String url) {
		PackageCallbackHelper.saveCallbackUrl(packageName, url);
	}
}
