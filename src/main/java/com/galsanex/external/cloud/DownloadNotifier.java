package com.galsanex.external.cloud;

import android.content.Context;

import com.sytadex.vos.cloud.CloudAdManager;
import com.sytadex.vos.download.DownloadManager2;
import com.sytadex.vos.downloader.DownloadListener;
import com.sytadex.vos.downloader.DownloadTask;
import com.evrotia.common.util.ApkUtil;
import com.evrotia.download.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

public class DownloadNotifier implements DownloadListener {
	private static DownloadNotifier instance = null;
	private static Context appContext = null;
	private static DownloadManager2 downloader = null;
	private static List pendingDownloads = null;
	
	private DownloadNotifier(Context context, DownloadManager2 dm) {
		appContext = context;
		downloader = dm;
		pendingDownloads = new ArrayList();
	}
	
	public static DownloadNotifier getInstance(Context context) {
	    if (instance == null || appContext == null || downloader == null || pendingDownloads == null) {
	    	DownloadManager2 dm = CloudAdManager.getInstance(context).getDownloadManager();
	    	instance = new DownloadNotifier(context, dm);
	    }
		
		return instance;
	}
	
	public void queueDownload(final String downloadUrl, String downloadPath, String notifyTitle) {
		if (pendingDownloads == null) {
			pendingDownloads = new ArrayList();
		}
		PendingDownload item = new PendingDownload(this, notifyTitle, downloadPath);
		pendingDownloads.add(item);
		downloader.requestDownload(downloadUrl, downloadPath, this);
	}

	@Override
	public void onCancel(DownloadTask task) {
	}

	@Override
	public void onFinish(DownloadTask task) {
		if (!ApkUtil.isApkInstalled(appContext, task.filePath)) {
			String appName = findAppName(task.filePath);
			NotificationHelper.notifyDownloadComplete(appContext, task.filePath, appName, true);
		}
	}
	
	@Override
	public void onError(DownloadTask task, int errCode) {
	}
	
	@Override
	public void onProgress(DownloadTask task, float currentSize) {
	}
	
	@Override
	public void onStart(DownloadTask task) {
	}
	
	@Override
	public void onPause(DownloadTask task, long current) {
	}
	
	private String findAppName(String path) {
		if (pendingDownloads != null) {
			for(int i = 0; i < pendingDownloads.size(); i++) {
				if (((PendingDownload)pendingDownloads.get(i)).key.equals(path)) {
					return ((PendingDownload)pendingDownloads.get(i)).label;
				}
			}
			return "精品应用";
		} else {
			return "精品应用";
		}
	}
}
