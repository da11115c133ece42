/*
 * Describes one download. The id, title, URL, target path and package are fixed when the task is
 * built, while the progress and the listener list change as the download runs and can be read from
 * other threads.
 */
package com.elrilia.nextlauncher.update;

import java.util.ArrayList;
import java.util.List;

/**
 * One APK download the union service runs: its id, title, URL, target file and package, the
 * percentage done and its listeners.
 */
public class DownloadTask2 {

	private final long id;
	private final String title;
	private final String url;
	private final String filePath;
	private final String packageName;
	/**
	 * Volatile, so a progress value written by the download thread is seen by other threads
	 * without locking.
	 */
	private volatile int progress;
	private final List<DownloadListener> listeners = new ArrayList<DownloadListener>();

	public DownloadTask2(long id, String title, String url, String filePath, String packageName) {
		this.id = id;
		this.title = title;
		this.url = url;
		this.filePath = filePath;
		this.packageName = packageName;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public synchronized void addListener(DownloadListener listener) {
		// Null, and a listener that is already in the list, are ignored, so each listener is
		// called at most once per event.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized List<DownloadListener> getListeners() {
		// Returns a copy, so callers can iterate over it while another thread adds listeners.
		return new ArrayList<DownloadListener>(listeners);
	}
}
