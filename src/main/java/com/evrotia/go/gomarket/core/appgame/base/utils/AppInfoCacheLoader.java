/*
 * Runs a one-time background pass that fills the signature and file-checksum caches for the loaded
 * app list. It then turns its own preference flag off, so later start2 calls do nothing.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.content.Context;

import com.evrotia.go.gomarket.core.utils.AppListLoader;

import java.util.List;

/**
 * An instance to retrieve app info
 */
public class AppInfoCacheLoader implements Runnable {
	
	private static AppInfoCacheLoader instance;
	
	private Context context;

	private AppInfoCacheLoader() {}
	
	private static boolean isEnabled(Context ctx) {
		return PrefsUtil.getBoolean2(ctx, "appinfo_cache", "open");
	}
	
	public static void start2(Context ctx) {
		if (isEnabled(ctx)) {
			if (instance == null) {
				instance = new AppInfoCacheLoader();
			}
			instance.context = ctx;
			// Each call made while the flag is still on starts a new thread on the shared
			// instance.
			new Thread(instance).start();
		}
	}

	@Override
	public void run() {
		List list = AppListLoader.loadAppInfoList(context, false);
		AppSignatureCache.cacheAll(context, list);
		AppUpdateMd5Cache.cacheAll(context, list);		
		// save settings
		PrefsUtil.putBoolean2(context, "appinfo_cache", "open", false);
	}

}
