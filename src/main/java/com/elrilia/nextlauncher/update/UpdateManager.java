/*
 * A process-wide singleton that maps each download id to its task. Every access goes through
 * methods synchronized on this one instance, and the constructor's context argument is not kept.
 */
package com.elrilia.nextlauncher.update;

import android.content.Context;

import java.util.HashMap;

/**
 * The APK downloads handed to the union service, by id, until they end.
 */
public class UpdateManager {

	private static UpdateManager sInstance;

	private final HashMap<Long, DownloadTask2> downloadTasks = new HashMap<Long, DownloadTask2>();

	private UpdateManager(Context context) {
	}

	public static synchronized UpdateManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new UpdateManager(context);
		}
		return sInstance;
	}

	public synchronized HashMap<Long, DownloadTask2> getDownloadTasks() {
		// Returns the live map, not a copy, so changes made by callers show up here too.
		return downloadTasks;
	}

	public synchronized void addDownloadTask(DownloadTask2 task) {
		downloadTasks.put(task.getId(), task);
	}

	public synchronized void removeDownloadTask(long id) {
		downloadTasks.remove(id);
	}
}
