/*
 * Keeps one package name and its statistics map as shared static state. setSilentInstalling
 * records both, and isSilentInstalling and getInstallingInfo read them back under the same class
 * lock.
 */
package com.evrotia.go.gomarket.core.installer;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 静默安装中的应用及其统计信息（键0 页面id、1 比例、2 标题、3 位置、4 值id），安装完成的广播据此上报
 */
public class ApkInstaller {

	private static String sInstallingPackage = null;

	private static HashMap<Integer, String> sInstallingInfo = null;

	public static synchronized void setSilentInstalling(String packageName, HashMap<Integer, String> info) {
		sInstallingPackage = packageName;
		sInstallingInfo = info;
	}

	public static synchronized boolean isSilentInstalling(Context context, String packageName) {
		// Only an exact match with the last package set counts, so a null name, or nothing set
		// yet, gives false.
		return packageName != null && packageName.equals(sInstallingPackage);
	}

	public static synchronized Map getInstallingInfo() {
		// Returns the same map object that was passed to setSilentInstalling, so it may be null
		// before the first call.
		return sInstallingInfo;
	}
}
