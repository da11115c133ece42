/*
 * Sends downloads either to the app's own download service or to the system DownloadManager,
 * chosen by a flag, and opens URLs in a browser or market app. startDownload and downloadToDir
 * build the target path and a DownloadTask. enqueue then starts and binds the service and, once it
 * is bound, adds the task, attaches the listeners and starts it, unless a task with the same id
 * already exists. The payment helpers wrap PayRequester for paid items.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.download;

import com.evrotia.go.gomarket.core.appgame.gostore.pay.PayRequester;
import com.evrotia.go.gomarket.core.appgame.gostore.pay.PayCallback;
import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;

import com.evrotia.go.gomarket.core.appgame.download.DownloadServiceStarter;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.appgame.download.ServiceBoundTask;

import java.io.File;

/**
 * 商店的下载入口：用下载服务（内置下载器）或系统下载管理器把文件下到目录里，以及用浏览器
 * 或电子市场打开地址
 */
public class GoStoreDownloader {

	/** APK的下载目录 */
	public static final String DOWNLOAD_DIR = ServiceBoundTask.downloadDirectory;

	/**
	 * 下载一个应用到DOWNLOAD_DIR
	 * 
	 * @param appId 任务id
	 * @param listeners 按类名挂到任务上的监听者（须有以Context为参数的构造方法）
	 * @param priority 图标来源：101 图标地址
	 * @param useSystemDownloader 为真时交给系统下载管理器
	 */
	public static void startDownload(Context context, String name, String url, long appId, String packageName,
			Class[] listeners, String fileName, int priority, String icon, int errorStatus,
			boolean useSystemDownloader) {
		// The directory and the file name are joined by plain concatenation.
		String path = DOWNLOAD_DIR + fileName;
		if (useSystemDownloader) {
			systemDownload(context, name, url, path);
		} else {
			enqueue(context, new DownloadTask(appId, url, name, path, packageName, priority, icon, errorStatus),
					listeners);
		}
	}

	/**
	 * 下载一个文件到指定目录
	 */
	public static void downloadToDir(Context context, String name, String dir, String url, long appId,
			String fileName, Class[] listeners, boolean useSystemDownloader, int errorStatus) {
		// File inserts the separator, so dir may end with or without one.
		String path = new File(dir, fileName).getPath();
		if (useSystemDownloader) {
			systemDownload(context, name, url, path);
		} else {
			// Here the file name fills the package-name slot, the priority is 101 and there is no
			// icon.
			enqueue(context, new DownloadTask(appId, url, name, path, fileName, 101, null, errorStatus), listeners);
		}
	}

	/**
	 * 服务器给的直接下载地址：以地址的文件名下到DOWNLOAD_DIR
	 */
	public static void downloadByUrl(Context context, String url) {
		if (url == null) {
			return;
		}
		// A URL with no path segment gives null, and the name then comes from the URL's hash.
		String fileName = Uri.parse(url).getLastPathSegment();
		if (fileName == null || fileName.length() == 0) {
			fileName = String.valueOf(url.hashCode()) + ".apk";
		}
		// The hash is widened to long before abs, so even Integer.MIN_VALUE gives a positive id.
		// The same URL always maps to the same id, which enqueue skips while that task exists.
		startDownload(context, fileName, url, Math.abs((long) url.hashCode()), fileName, null, fileName, 101, null,
				2, false);
	}

	private static void enqueue(Context context, final DownloadTask task, final Class[] listeners) {
		// Creates any missing parent directories before the service writes there; the result of
		// mkdirs is not checked.
		new File(task.getFileName()).getParentFile().mkdirs();
		DownloadServiceStarter.startAndBindService(context, new ServiceBoundTask() {
			@Override
			public void run() {
				try {
					// callback is the bound service interface. The method stops when it is absent
					// or when a task with this id already exists, so a repeated request does not
					// queue the task twice.
					if (callback == null || callback.getTask(task.getTaskId()) != null) {
						return;
					}
					long id = callback.addTask(task);
					// -1 means the task was not added, so no listeners are attached and nothing is
					// started.
					if (id == -1) {
						return;
					}
					if (listeners != null) {
						for (Class cls : listeners) {
							// Every listener is attached before startTask, so none is added after
							// the task is already running.
							callback.addNamedTask(id, cls.getName());
						}
					}
					callback.startTask(id);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private static void systemDownload(Context context, String name, String url, String path) {
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(name);
		// The destination is a file Uri of the full path, so DownloadManager writes there instead
		// of its default folder.
		request.setDestinationUri(Uri.fromFile(new File(path)));
		manager.enqueue(request);
	}

	/**
	 * 只能付钱购买：支付方式只有一种，且既非免费（0）也非积分（9）
	 */
	public static boolean isPaidOnly(int[] payTypes) {
		// For example, {5} is paid only, while {0}, {9}, {5, 9}, an empty array and null are not.
		return payTypes != null && payTypes.length == 1 && payTypes[0] != 0 && payTypes[0] != 9;
	}

	/**
	 * 以商品包名向支付服务请求购买，结果交给callback（1 已购买）
	 */
	public static void startPay(Context context, AppDetailInfoBean info, PayCallback callback) {
		new PayRequester(context).requestPay(info.mPkgName, info.mPrice, callback);
	}

	/**
	 * 用浏览器打开
	 */
	public static boolean openUrl(Context context, String url) {
		return open(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * 用电子市场打开market://地址
	 */
	public static boolean openMarketUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Pins the intent to the vending package so only that market app can handle it; if that
		// app is missing, open returns false.
		intent.setPackage("com.android.vending");
		return open(context, intent);
	}

	private static boolean open(Context context, Intent intent) {
		// A null context or an intent without data returns false without starting anything.
		if (context == null || intent.getData() == null) {
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
