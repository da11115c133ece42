/*
 * Receives a download's events. A run ends with one of onFinish, onPause, onCancel or onError, and
 * onStart comes only after the file is open.
 */
package com.sytadex.vos.downloader;

/**
 * Callbacks of a DownloadTask, called on the download thread. onPause gets the bytes on disk,
 * onProgress the percentage done (0-100), onError a DownloadTask.ERROR_* code.
 */
public interface DownloadListener {

	public void onStart(DownloadTask task);

	public void onFinish(DownloadTask task);

	public void onPause(DownloadTask task, long current);

	public void onCancel(DownloadTask task);

	public void onError(DownloadTask task, int error);

	public void onProgress(DownloadTask task, float progress);
}
