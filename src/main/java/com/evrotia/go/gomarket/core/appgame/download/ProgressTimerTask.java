/*
 * Periodic check that stops the DownloadService when nothing still needs it. It returns early if
 * any task is in state 1, 2, 3 or 8, if the task queue allows any running process name, or if it
 * allows any task's top activity class. Only when all three checks find nothing does it call
 * stopService.
 */
package com.evrotia.go.gomarket.core.appgame.download;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Iterator;
import java.util.TimerTask;

/**
 * 定时检查是否可以停止下载服务
 */
class ProgressTimerTask extends TimerTask {

	ProgressTimerTask(DownloadService downloadService) {
		service = downloadService;
	}

	@Override
	public void run() {
		ActivityManager activityManager = (ActivityManager) service.instance
				.getSystemService(Context.ACTIVITY_SERVICE);
		Iterator it = service.downloadManager.getAllTasks().values().iterator();
		while (it.hasNext()) {
			DownloadTask task = (DownloadTask) it.next();
			int state = task.getState();
			// 仍有未结束的任务时不停止服务
			if (state == 3
					|| state == 8
					|| state == 2
					|| state == 1) {
				return;
			}
		}

		// 有关联的进程在运行时不停止服务
		Iterator it2 = activityManager.getRunningAppProcesses().iterator();
		while (it2.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) it2
					.next();
			if (info != null
					&& service.taskQueue
							.isProcessAllowed(info.processName)) {
				return;
			}
		}

		// 有关联的界面在前台时不停止服务
		Iterator it3 = activityManager.getRunningTasks(Integer.MAX_VALUE)
				.iterator();
		while (it3.hasNext()) {
			ActivityManager.RunningTaskInfo info = (ActivityManager.RunningTaskInfo) it3
					.next();
			if (info != null
					&& service.taskQueue.isActivityAllowed(info.topActivity
							.getClassName())) {
				return;
			}
		}

		service.stopService();
	}

	final DownloadService service;
}
