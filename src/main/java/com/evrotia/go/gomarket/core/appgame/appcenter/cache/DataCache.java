/*
 * Lazily creates one shared instance bound to CacheDirs.viewDataCacheDir; getInstance is
 * synchronized, so concurrent first calls share it. remove treats the key as a file name in that
 * directory and returns true only when the file existed and was deleted.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.cache;

import com.evrotia.go.gomarket.core.utils.CacheDirs;

import java.io.File;

/**
 * 视图数据的本地缓存：每个键一个文件，存于CacheDirs.viewDataCacheDir
 */
public class DataCache {

	private static DataCache sInstance = null;

	private final File dir;

	private DataCache(File dir) {
		this.dir = dir;
	}

	public static synchronized DataCache getInstance() {
		if (sInstance == null) {
			sInstance = new DataCache(new File(CacheDirs.viewDataCacheDir));
		}
		return sInstance;
	}

	/**
	 * 清除键为key的缓存数据
	 */
	public boolean remove(String key) {
		if (key == null) {
			return false;
		}
		File file = new File(dir, key);
		return file.exists() && file.delete();
	}
}
