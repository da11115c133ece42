/*
 * Memoizes per-package installed checks from AppLauncher in a process-wide singleton map;
 * refreshInstalled re-queries one package and overwrites its entry.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.content.Context;

import com.evrotia.go.gomarket.core.utils.AppLauncher;

import java.util.HashMap;
import java.util.Map;

/**
 * 安装包名称缓存
 */
public class InstalledAppCache {

	/**
	 * Keys are package names and values are Boolean results.
	 */
	Map installedCache = new HashMap();

	private volatile static InstalledAppCache instance = null;

	private InstalledAppCache() {
	};

	public static InstalledAppCache getInstance() {
		if (instance == null) {
			synchronized (InstalledAppCache.class) {
				if (instance == null) {
					instance = new InstalledAppCache();
				}
			}
		}
		return instance;
	}

	public boolean isInstalled(Context context, String packagename) {
		boolean installed = false;
		// A null package or context returns false and caches nothing.
		if (packagename != null && context != null) {
			// A cached answer is returned without re-checking, so it stays as first seen until
			// refreshInstalled runs.
			if (installedCache.containsKey(packagename)) {
				installed = (Boolean) installedCache.get(packagename);
			} else {
				installed = AppLauncher.isAppInstalled(context, packagename);
				installedCache.put(packagename, installed);
			}
		}
		return installed;
	}

	public void refreshInstalled(Context context, String packagename) {
		if (packagename != null && context != null) {
			boolean installed = AppLauncher.isAppInstalled(context, packagename);
			installedCache.put(packagename, installed);
		}
	}
}
