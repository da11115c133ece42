/*
 * Bridges one DownloadTask2 to the cloud download manager. doInBackground makes sure UnionService
 * has an update handler, then hands over the url, the file path and this object as the callback.
 * Each callback from the manager is passed on to every listener of the task, with the task itself
 * in place of the manager's task. Finish, cancel and error all run ended first, which removes the
 * task from UpdateManager, clears its notification and tells the service handler that a download
 * ended.
 */
package com.elrilia.nextlauncher;

import android.os.AsyncTask;

import com.elrilia.nextlauncher.update.DownloadListener;
import com.elrilia.nextlauncher.update.DownloadTask2;
import com.elrilia.nextlauncher.update.UpdateManager;
import com.sytadex.vos.cloud.CloudAdManager;
import com.sytadex.vos.downloader.DownloadTask;

/**
 * Starts one APK download of UnionService through the resumable cloud download manager and
 * passes its progress to the task's listeners and to the download notification.
 */
class DownloadStartTask extends AsyncTask<Object, Void, Void> implements com.sytadex.vos.downloader.DownloadListener {

	final UnionService service;
	final DownloadTask2 task;

	DownloadStartTask(UnionService service, DownloadTask2 task) {
		this.service = service;
		this.task = task;
	}

	@Override
	protected Void doInBackground(Object... params) {
		// Created here because the progress and end callbacks use it without a null check.
		if (service.updateHandler == null) {
			service.updateHandler = new UpdateHandler(service);
		}
		CloudAdManager.getInstance(service.getApplicationContext()).getDownloadManager()
				.requestDownload(task.getUrl(), task.getFilePath(), this);
		return null;
	}

	private void ended() {
		UpdateManager.getInstance(service).removeDownloadTask(task.getId());
		service.updateHandler.clear(task);
		service.handler.sendEmptyMessage(DockSlot.MSG_DOWNLOAD_ENDED);
	}

	@Override
	public void onStart(DownloadTask t) {
		for (DownloadListener l : task.getListeners()) {
			l.onStart(task);
		}
	}

	@Override
	public void onProgress(DownloadTask t, float progress) {
		// Progress is cut to a whole number and passed on only when it changes: 41.2 and then 41.9
		// both become 41, so the second is dropped.
		if ((int) progress != task.getProgress()) {
			task.setProgress((int) progress);
			service.updateHandler.showProgress(task);
			for (DownloadListener l : task.getListeners()) {
				l.onProgress(task);
			}
		}
	}

	@Override
	public void onPause(DownloadTask t, long current) {
		for (DownloadListener l : task.getListeners()) {
			l.onPause(task);
		}
	}

	@Override
	public void onFinish(DownloadTask t) {
		// ended runs before the listeners, so they see the task already removed from
		// UpdateManager.
		ended();
		for (DownloadListener l : task.getListeners()) {
			// Each listener gets onFinish and then onSuccess for the same task.
			l.onFinish(task);
			l.onSuccess(task);
		}
	}

	@Override
	public void onCancel(DownloadTask t) {
		ended();
		for (DownloadListener l : task.getListeners()) {
			l.onCancel(task);
		}
	}

	@Override
	public void onError(DownloadTask t, int error) {
		ended();
		for (DownloadListener l : task.getListeners()) {
			l.onError(task);
		}
	}
}
