/*
 * Builds a DownloadTask2 whose target is the public Download folder, registers it with
 * UpdateManager and then starts UnionService with only the task's id as an extra. Registration
 * comes before startService, so the task is already in the map when the service receives that id.
 */
package com.elrilia.nextlauncher.update;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.elrilia.nextlauncher.UnionService;

import java.io.File;

/**
 * Starts an APK download through the union service: the task is registered with UpdateManager
 * under its id and the service is started with that id (extra "download_task_id_key"). The file
 * goes to the external Download folder.
 */
public class UpdateDownloader {

	/**
	 * Same as the six-argument form with no listener; addListener ignores the null.
	 */
	public static DownloadTask2 startDownload(Context context, String fileName, String url, long id,
			String packageName) {
		return startDownload(context, fileName, url, id, packageName, null);
	}

	public static DownloadTask2 startDownload(Context context, String fileName, String url, long id,
			String packageName, DownloadListener listener) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// The target path is the public Download folder plus fileName; for example, a.apk becomes
		// .../Download/a.apk.
		DownloadTask2 task = new DownloadTask2(id, fileName, url, new File(dir, fileName).getAbsolutePath(),
				packageName);
		task.addListener(listener);
		// A task with an id already in the map replaces the earlier one.
		UpdateManager.getInstance(context).addDownloadTask(task);
		Intent intent = UnionService.createIntent(context);
		intent.putExtra("download_task_id_key", id);
		context.startService(intent);
		return task;
	}
}
