package com.galsanex.external.cloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;

import com.sytadex.vos.cloud.CloudAdManager;
import com.sytadex.vos.cloud.advert.AdvertKey;
import com.sytadex.vos.cloud.device.DeviceUtils;
import com.sytadex.vos.cloud.screenadvert.ScreenAdvertInfo;
import com.sytadex.vos.cloud.serving.ServingApp;
import com.sytadex.vos.cloud.statistic.StatisticInfo;
import com.evrotia.common.util.LogUtil;
import com.evrotia.download.StoragePaths;
import com.evrotia.common.util.StorageUtil;

import java.io.File;

public class CloudAdvertHelper {
	/**
	 * 创建桌面快捷方式
	 */
	public static void createShortcut(Context ctx, ScreenAdvertInfo info, Bitmap icon) {
		if (ctx == null || info == null) {
			return;
		}

		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, info.mTitle);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);

		Intent intent = new Intent(ctx, ShortcutDealActivity.class);
		intent.putExtra("advid", info.mAdvId);
		intent.putExtra("appid", info.mAppId);
		intent.putExtra("title", info.mTitle);
		intent.putExtra("pkgname", info.mPackageName);
		intent.putExtra("classname", info.mClassName);
		intent.putExtra("acttype", info.mActtype);
		intent.putExtra("actvalue", info.mActvalue);
		intent.putExtra("summary", info.mSummary);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

		ctx.sendBroadcast(shortcutIntent);
	}

	/**
	 * 快捷方式被点击，重要参数被赋值到intent的extra里
	 */
	public static void handleShortcutIntent(Context ctx, Intent intent, AdvertKey key) {
		if (ctx == null || intent == null) {
			return;
		}

		try {
			ScreenAdvertInfo info = new ScreenAdvertInfo();
			info.mAdvId = intent.getIntExtra("advid", -1);
			info.mAppId = intent.getIntExtra("appid", -1);
			info.mTitle = intent.getStringExtra("title");
			info.mPackageName = intent.getStringExtra("pkgname");
			info.mClassName = intent.getStringExtra("classname");
			info.mActtype = intent.getIntExtra("acttype", -1);
			info.mActvalue = intent.getStringExtra("actvalue");
			info.mSummary = intent.getStringExtra("summary");

			if (info != null) {
				launchAdvert(ctx, info, key);
			}
		} catch (Exception e) {
			finishActivity(ctx);
			e.printStackTrace();
		}
	}

	/**
	 * 启动广告
	 */
	public static void launchAdvert(Context ctx, ScreenAdvertInfo info, AdvertKey key) {
		if (ctx == null || info == null) {
			return;
		}

		LogUtil.debug("cloudtest", "快捷方式被点击---" + info.toString());

		boolean retLaunch = false;
		String pkgName = info.mPackageName;
		String className = info.mClassName;
		if (DeviceUtils.isPackageInstalled(ctx, pkgName)) {
			try {
				Intent mIntent = new Intent();
				mIntent.setComponent(new ComponentName(pkgName, className));
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(mIntent);
				retLaunch = true;
			} catch (Exception e) {
				try {
					Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(pkgName);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(intent);
					retLaunch = true;
				} catch (Exception ex) {
					retLaunch = false;
				}
			}
		} else {
			retLaunch = false;
		}

		if (retLaunch) {
			finishActivity(ctx);
		} else {
			SDKAdvertInfo sdkInfo = new SDKAdvertInfo();
			sdkInfo.mCloudStatistic = new StatisticInfo(9, info.mAdvId,
					info.mAppId);
			sdkInfo.mType = 9;
			sdkInfo.mTitle = info.mTitle;
			sdkInfo.mPkgName = info.mPackageName;
			sdkInfo.mClassName = info.mClassName;
			sdkInfo.mDownloadType = info.mActtype;
			sdkInfo.mDownloadUrl = info.mActvalue;
			sdkInfo.mSummary = info.mSummary;
			dispatchAdvert(ctx, sdkInfo, key);
		}
	}

	/**
	 * 显示推广应用
	 */
	public static void showServingApp(Context ctx, ServingApp servingApp, AdvertKey key) {
		if (ctx == null || servingApp == null) {
			return;
		}

		SDKAdvertInfo info = new SDKAdvertInfo();
		info.mCloudStatistic = new StatisticInfo(3,
				servingApp.advId, servingApp.appid);
		info.mType = 3;
		info.mTitle = servingApp.name;
		info.mPkgName = servingApp.packname;
		info.mClassName = "";
		info.mDownloadType = servingApp.dealType;
		info.mDownloadUrl = servingApp.downloadurl;
		info.mSummary = servingApp.summary;
		dispatchAdvert(ctx, info, key);
	}

	/**
	 * 展示或者处理广告
	 */
	private static void dispatchAdvert(Context ctx, SDKAdvertInfo info, AdvertKey key) {
		if (ctx == null || info == null) {
			return;
		}

		CloudAdManager.getInstance(ctx).reportClick(info.mCloudStatistic, key);

		if (info.mDownloadUrl == null || info.mDownloadUrl.trim().length() <= 0
				|| info.mDownloadUrl.equals("")) {
			finishActivity(ctx);
		} else {
			switch (info.mDownloadType) {
				case 1 :
					showDownloadDialog(ctx, info);
					break;
				case 2 :
					startApkDownload(ctx, info);
					finishActivity(ctx);
					break;
				case 3 :
				default :
					openUrl(ctx, info.mDownloadUrl);
					finishActivity(ctx);
					break;
			}
		}
	}

	/**
	 * 下载apk
	 */
	private static void startApkDownload(Context ctx, SDKAdvertInfo info) {
		if (ctx == null || info == null || info.mDownloadUrl == null
				|| info.mDownloadUrl.trim().length() <= 0 || info.mDownloadUrl.equals("")) {
			return;
		}

		String downloadUrl = info.mDownloadUrl;
		String title = info.mTitle;
		String downloadPath = StoragePaths.externalStoragePath + "/Download";
		// 没有存储卡时直接放到应用的files目录下
		if (!StorageUtil.isSdcardAvailable()) {
			downloadPath = ctx.getFilesDir().getAbsolutePath();
		}
		if (title == null || title.trim().length() <= 0 || title.equals("")) {
			title = String.valueOf(downloadUrl.hashCode()) + String.valueOf(System.currentTimeMillis());
		}

		downloadPath = downloadPath + "/" + toFileName(title) + ".apk";

		DownloadNotifier.getInstance(ctx).queueDownload(downloadUrl, downloadPath, title);
	}

	/**
	 * 文件名中不允许出现路径分隔符
	 */
	private static String toFileName(String name) {
		return name.replace('/', '_').replace('\\', '_');
	}

	/**
	 * 打开网页
	 */
	private static boolean openUrl(Context ctx, String url) {
		if (ctx == null || url == null || url.trim().length() <= 0 || url.equals("")) {
			return false;
		}

		Uri uri = Uri.parse(url);
		if (uri == null) {
			return false;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			ctx.startActivity(intent);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 显示下载对话框
	 */
	private static void showDownloadDialog(Context ctx, SDKAdvertInfo info) {
		/*
		 * 直接使用系统下载
		 */
		if (ctx == null || info == null || info.mDownloadUrl == null
				|| info.mDownloadUrl.trim().length() <= 0 || info.mDownloadUrl.equals("")) {
			return;
		}

		String confirmText = "下载";
		String cancelledText = "取消";
		String description = "推荐您下载精品应用：" + " " + info.mTitle + "，点击按钮确认下载！";
		if (info.mSummary != null && !info.mSummary.equals("")) {
			description = info.mSummary;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(info.mTitle);
		builder.setMessage(description);
		builder.setPositiveButton(confirmText, new DownloadConfirmListener(ctx, info));
		builder.setNegativeButton(cancelledText, new CancelClickListener(ctx));
		builder.setCancelable(false);
		builder.create().show();
	}

	/*
	 * 标准系统下载
	 */
	static void enqueueSystemDownload(Context ctx, SDKAdvertInfo info) {
		DownloadManager dm = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(info.mDownloadUrl);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setDescription(info.mSummary);
		if (info.mTitle != null && !"".equals(info.mTitle)) {
			request.setTitle(info.mTitle);
		}
		String filePath = "default_savedir";
		if (StorageUtil.isSdcardAvailable()) {
			String downloadPath = StoragePaths.externalStoragePath + "/Download";
			String downloadName = info.mPkgName;
			if (downloadName == null || downloadName.trim().length() <= 0 || downloadName.equals("")) {
				downloadName = String.valueOf(info.mDownloadUrl.hashCode());
			}
			String mExt = "_" + info.mDownloadUrl.hashCode();
			downloadName = toFileName(downloadName) + mExt + ".apk";
			filePath = downloadPath + "/" + downloadName;
			request.setDestinationUri(Uri.fromFile(new File(filePath)));
		}
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);

		long id = dm.enqueue(request);
		savePreference(ctx, String.valueOf(id), filePath);
	}

	/**
	 * 保存下载路径，下载id作为key, 路径作为value
	 */
	public static void savePreference(Context ctx, String key, String filePath) {
		if (ctx == null) {
			return;
		}

		try {
			SharedPreferences.Editor editor = ctx.getSharedPreferences("vossdkutil",
					Context.MODE_PRIVATE).edit();
			editor.putString(key, filePath);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getPreference(Context ctx, String key) {
		String value = null;
		if (ctx == null) {
			return value;
		}

		try {
			SharedPreferences prefs = ctx.getSharedPreferences(
					"vossdkutil", Context.MODE_PRIVATE);
			value = prefs.getString(key, "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	public static void saveUserInfo(Context ctx, AdvertKey key) {
		if (ctx == null || key == null) {
			return;
		}

		try {
			SharedPreferences.Editor editor = ctx.getSharedPreferences("vossdkutil",
					Context.MODE_PRIVATE).edit();
			editor.putString("imei", key.name);
			editor.putInt("uidchannel", key.mark);
			editor.putInt("productid", key.id);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static AdvertKey loadUserInfo(Context ctx) {
		AdvertKey key = null;
		if (ctx == null) {
			return key;
		}

		try {
			SharedPreferences prefs = ctx.getSharedPreferences(
					"vossdkutil", Context.MODE_PRIVATE);
			String name = prefs.getString("imei", "");
			int channel = prefs.getInt("uidchannel", 999999);
			int productId = prefs.getInt("productid", 1);
			key = new AdvertKey(productId, channel, name);
		} catch (Exception e) {
			key = null;
			e.printStackTrace();
		}

		return key;
	}

	public static void finishActivity(Context ctx) {
		if (ctx != null) {
			if (ctx instanceof Activity) {
				((Activity) ctx).finish();
			}
		}
	}
}
