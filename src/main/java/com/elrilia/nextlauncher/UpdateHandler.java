package com.elrilia.nextlauncher;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.elrilia.nextlauncher.update.DownloadTask2;

/**
 * Download notification of UnionService: one ongoing notification per task id, showing the
 * percentage, removed when the download ends.
 */
class UpdateHandler {

	final UnionService service;
	private final NotificationManager manager;

	UpdateHandler(UnionService service) {
		this.service = service;
		manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	void showProgress(DownloadTask2 task) {
		Notification n = new Notification.Builder(service)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(task.getTitle())
				.setProgress(100, task.getProgress(), false)
				.setOngoing(true)
				.build();
		manager.notify((int) task.getId(), n);
	}

	void clear(DownloadTask2 task) {
		manager.cancel((int) task.getId());
	}
}
