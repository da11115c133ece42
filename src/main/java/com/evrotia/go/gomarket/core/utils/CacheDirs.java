/*
 * Central table of the storage locations for the market's cache, theme, image, icon and record
 * files. Each is built once at class load by appending a fixed subpath to the external storage
 * root. Most entries hang off the AppGame/GOMarket folder and a few sit under GoStore or other
 * roots. Several names are aliases that hold the same string. Most directory entries end with a
 * slash so a file name can be appended directly, and the ones that don't need a separator added.
 */
package com.evrotia.go.gomarket.core.utils;

import android.os.Environment;

/**
 * 该类用来存放相关文件组件要存储的缓存路径
 */
public final class CacheDirs {

	/**
	 * SD卡
	 */
	public static final String externalStorageDir = Environment.getExternalStorageDirectory()
			.getPath();

	/**
	 * Parent of the theme folders below; with a storage root of /sdcard it resolves to
	 * /sdcard/AppGame/GOMarket/gotheme/.
	 */
	public static final String  themeRootDir = externalStorageDir + "/AppGame/GOMarket" + "/gotheme/";
	
	public static final String advertDir = externalStorageDir + "/AppGame/GOMarket" + "/advert/"; // 广告文件夹路径
	
	public static final String themesDir = themeRootDir + "themes/"; // 主题文件夹路径
	
	/**
	 * These three cache paths have no trailing slash, so a file name appended to them needs its
	 * own leading separator.
	 */
	public static final String viewDataCacheDir = themeRootDir + "view_data_cahe"; //视图数据缓存
	public static final String bannerDataCacheDir = themeRootDir + "banner_data_cahe"; //banner数据缓存
	public static final String specDataCacheDir = themeRootDir + "spec_data_cahe"; //专题数据缓存
	
	public static final String dockBackgroundFile = externalStorageDir
			+ "/ma/dockbg.png";
	/**
	 * icon的地址
	 */
	public static final String iconDir = externalStorageDir
			+ "/GoStore/icon/";

	/**
	 * 截图地址
	 */
	public static final String captureDir = externalStorageDir + "/AppGame/GOMarket"
			+ "/capture/";
	
	public static final String gomarketDir = externalStorageDir + "/AppGame/GOMarket/";
	
	/**
	 * The icon cache sits under AppGame itself rather than inside the GOMarket folder.
	 */
	public static final String iconCacheDir = externalStorageDir + "/AppGame/Icon/";
	// 同一图标缓存目录在各处的名字
	public static final String ICON_CACHE_DIR = iconCacheDir;
	public static final String ICON_DIR = iconCacheDir;
	public static final String iconCachePath = iconCacheDir;
	/** 商店下载列表的图标目录 */
	public static final String ICON_PATH = externalStorageDir + "/GoStore/icon/";
	/** 标签栏图标 */
	public static final String tabIconCacheDir = externalStorageDir + "/AppGame/GOMarket/TabIcon/";
	/** 详情截图等大图，及其在各处的名字 */
	public static final String IMAGE_CACHE_PATH = externalStorageDir + "/AppGame/GOMarket/Image/";
	public static final String IMAGE_CACHE_DIR = IMAGE_CACHE_PATH;
	public static final String PIC_CACHE_PATH = IMAGE_CACHE_PATH;
	public static final String imageDir = IMAGE_CACHE_PATH;
	public static final String imagePath = IMAGE_CACHE_PATH;
	/** 商店下载的.go文件 */
	public static final String GO_FILE_DIR = externalStorageDir + "/GoStore/gofile/";
	/**
	 * Holds the same string as gomarketDir, so the two names are interchangeable.
	 */
	public static final String rootDir = externalStorageDir + "/AppGame/GOMarket/";
	
	/**
	 * Cache/ is nested inside gomarketDir and holds the detail, classification, search and loading
	 * entries below. The cla_ex_record and feedback_record files stay directly in gomarketDir,
	 * outside this folder.
	 */
	public static final String cacheDir = gomarketDir + "Cache/";
	
	public static final String appDetailDir = cacheDir + "AppDetail/"; //应用详情缓存
	
	public static final String classificationDir = cacheDir + "Classification/";
	
	public static final String classificationRecordFile = gomarketDir + "cla_ex_record.txt";
	
	public static final String feedbackRecordFile = gomarketDir + "feedback_record.txt";
	
	public static final String gameSearchHistoryFile = cacheDir + "game_search_history.txt";
	
	public static final String appHotSearchKeywordFile = cacheDir + "app_hot_search_keyword.txt";
	
	public static final String gameHotSearchKeywordFile = cacheDir + "game_hot_search_keyword.txt";
	
	public static final String appStartLoadingFile = cacheDir + "app_start_loading.txt";
	
	public static final String appLoadingTipFile = cacheDir + "app_loading_tip.txt";
	
	/**
	 * No trailing slash, unlike most directory entries here.
	 */
	public static final String yjzjDir = cacheDir + "yjzj";
	
	public static final String operatorFile = cacheDir + "operator.txt";
	
	public static final String shareDir = externalStorageDir + "/AppGame/GOMarket" + "/share/";
	
	public static final String messageCenterDir = externalStorageDir + "/AppGame/GOMarket" + "/messagecenter/";
	
	/**
	 * These three recommendedApp paths also end without a slash.
	 */
	public static final String recommendedDownloadCompleteDir = externalStorageDir + "/AppGame/GOMarket/recommendedApp/classification/downloadcomplete";
	
	public static final String recommendedNotDownloadCompleteDir = externalStorageDir + "/AppGame/GOMarket/recommendedApp/classification/notdownloadcomplete";
	
	public static final String installedDownloadTaskDir = externalStorageDir + "/AppGame/GOMarket/recommendedApp/classification/installedDownloadTask";
}
