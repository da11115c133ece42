/*
 * Lazily created singleton whose refresh only passes the context to LoadManager.refreshTabs; it
 * holds no state of its own.
 */
package com.evrotia.go.gomarket.core.appgame.base.cache;

import android.content.Context;

import com.evrotia.go.gomarket.core.appgame.base.loader.LoadManager;

/**
 * 数据加载完成后在后台重新请求已缓存的各分类，用新数据更新AppCache和顶部标签
 */
public class CacheRefresher {

	private static CacheRefresher sInstance = null;

	public static synchronized CacheRefresher getInstance() {
		if (sInstance == null) {
			sInstance = new CacheRefresher();
		}
		return sInstance;
	}

	public void refresh(Context context) {
		LoadManager.refreshTabs(context);
	}
}
