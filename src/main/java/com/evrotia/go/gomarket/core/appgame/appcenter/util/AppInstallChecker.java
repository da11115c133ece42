/*
 * Checks installation against a caller-supplied package-name list or, without one, by a system
 * lookup on each call.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.util;

import android.content.Context;

import com.evrotia.go.gomarket.core.appgame.gostore.utils.InstallChecker;

import java.util.List;

/**
 * 判断应用是否已安装
 */
public class AppInstallChecker {

	/**
	 * @param installed 已安装应用的包名列表；为null时向PackageManager查询
	 */
	public static boolean isInstalled(Context context, String packageName, List<String> installed) {
		if (packageName == null) {
			return false;
		}
		// An empty list is trusted as given and answers false without asking the system.
		if (installed != null) {
			return installed.contains(packageName);
		}
		return InstallChecker.isInstalled(context, packageName);
	}
}
