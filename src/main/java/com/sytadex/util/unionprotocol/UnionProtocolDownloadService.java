/*
 * Runs as an unbound started service that starts one DownloadTask2 thread for each start intent.
 * Each intent must carry a non-blank "downloadUrl" and "downloadFileName". onCreate makes the
 * download directory. onStartCommand sets notificationManager and strings, which each task's
 * constructor reads, before it starts the task. Tasks report back through handler, a
 * DownloadHandler created when the service object is constructed. It therefore runs on that
 * thread's looper and updates the notifications there.
 */
package com.sytadex.util.unionprotocol;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;

/**
 * 下载服务
 * 
 */
public class UnionProtocolDownloadService extends Service {

	/*
	 * 属性定义开始
	 */

	/**
	 * 下载缓存目录
	 */
	final String downloadDir = Environment.getExternalStorageDirectory()
			+ "/UnionProtocol/download/";
	NotificationManager notificationManager = null;

	/**
	 * 本地化字符串
	 */
	LocalizedStrings strings = null;

	/**
	 * 下载状态：空闲
	 */
	private final int stateIdle = 0;

	/**
	 * 下载状态：忙碌
	 */
	private final int stateBusy = 1;

	/**
	 * 用于处理下载结果
	 */
	Handler handler = new DownloadHandler(this);

	/*
	 * 属性定义结束
	 */

	@Override
	public void onCreate() {
		super.onCreate();

		ensureDownloadDir();

	}

	@Override
	public IBinder onBind(Intent inintent) {
		return null;
	}

	/**
	 * 确认缓存目录是否存在，如果不存在则自动创建
	 */
	private void ensureDownloadDir() {
		try {
			File target = new File(downloadDir);
			if (target != null) {
				if (!target.exists()) {
					// The mkdirs result is ignored. If the directory cannot be made, createNewFile
					// in the task throws and the download is reported as failed.
					target.mkdirs();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flag, int startId) {
		// A redelivered or restarted call can pass a null intent, and then there is nothing to
		// download.
		if (intent == null) {
			return super.onStartCommand(intent, flag, startId);
		}

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		strings = LocalizedStrings.getInstance();
		if (strings != null) {
			// Refreshing here lets a locale change made since the last download show in the new
			// notifications.
			strings.refresh();
		}

		String url = intent.getStringExtra("downloadUrl");
		String fileName = intent.getStringExtra("downloadFileName");
		if (url == null || "".equals(url.trim()) || fileName == null
				|| "".equals(fileName.trim())) {
			// 下载参数无效
			return super.onStartCommand(intent, flag, startId);
		}
		new Thread(new DownloadTask2(UnionProtocolDownloadService.this, url,
				fileName)).start();
		return super.onStartCommand(intent, flag, startId);
	}

}
