/*
 * Callbacks that a DownloadTask2 keeps in its listener list. Each one receives the task itself, so
 * a single listener can serve several downloads and read each task's id, file and progress.
 */
package com.elrilia.nextlauncher.update;

/**
 * Progress of an update or advert APK download (DownloadTask2), called on the download thread.
 * onFinish comes when the data is complete, then onSuccess; onStop ends a download that will
 * not resume.
 */
public interface DownloadListener {

	public void onStart(DownloadTask2 task);

	public void onProgress(DownloadTask2 task);

	public void onPause(DownloadTask2 task);

	public void onFinish(DownloadTask2 task);

	public void onSuccess(DownloadTask2 task);

	public void onStop(DownloadTask2 task);

	public void onCancel(DownloadTask2 task);

	public void onError(DownloadTask2 task);
}
