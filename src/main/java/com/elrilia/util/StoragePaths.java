package com.elrilia.util;

import android.os.Environment;

/**
 * Paths on the external storage where the launcher keeps its downloads, caches and backups.
 */
public class StoragePaths {

	/** the external storage root, without a trailing separator */
	public static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getPath();
	public static final String sdPath = SDCARD_ROOT;
	public static final String rootPath = SDCARD_ROOT;
	public static final String externalStoragePath = SDCARD_ROOT;

	/** the launcher's own folder, with a trailing separator */
	public static final String BASE_DIR = SDCARD_ROOT + "/NextLauncher_Data/";
	public static final String BASE_PATH = BASE_DIR;
	public static final String ROOT_DIR = BASE_DIR;
	public static final String root = BASE_DIR;
	/** theme and widget recommendation lists are cached at the top of the launcher's folder */
	public static final String THEME_DIR_PATH = BASE_DIR;
	public static final String themeDirPath = THEME_DIR_PATH;
	public static final String RECOMMEND_DIR = BASE_DIR + "recommend/";
}
