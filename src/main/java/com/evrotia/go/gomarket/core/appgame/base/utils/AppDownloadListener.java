/*
 * Reacts to download-task callbacks with notifications and installation. onTaskEvent3 refreshes an
 * ongoing progress notification. onTaskEvent7 either hands a patch file to DownloadCompleteThread,
 * or replaces the progress notification with a finished one and installs accepted APKs.
 * onTaskEvent9 shows a failure notification and onTaskEvent6 removes it. Every notification uses
 * TAG with the task id cast to int, so each new one replaces the previous one for that task.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.evrotia.go.gomarket.core.appgame.base.component.AppInstallActivity;
import com.evrotia.go.gomarket.core.appgame.download.DownloadListenerStub;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.ResString;

import java.io.File;

/**
 * 挂在商店下载任务上的监听者（由下载服务按类名创建）：下载中显示进度通知，完成后提示并交给
 * 安装，失败时提示。通知的标签为"AppDownloadListener notify tag"，编号为任务id。
 */
public class AppDownloadListener extends DownloadListenerStub {

	static final String TAG = "AppDownloadListener notify tag";

	final Context context;

	final NotificationManager notificationManager;

	/**
	 * The latest progress notification, rebuilt on every update rather than modified.
	 */
	Notification progressNotification;

	/**
	 * Ticker and text for the success notification, read once from resources at construction.
	 */
	String tickerText;

	String contentText;

	/**
	 * When false, progress updates and finish notifications are skipped, though finished and
	 * onTaskEvent6 still cancel the existing one.
	 */
	boolean showNotification = true;

	public AppDownloadListener(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		tickerText = context.getString(ResString.download_complete);
		contentText = context.getString(ResString.download_finished);
	}

	/**
	 * 更新任务的进度通知
	 */
	void updateTask(DownloadTask task) {
		// Every notifying method checks notificationManager for null before using it.
		if (!showNotification || notificationManager == null) {
			return;
		}
		// Progress uses a 0 to 100 scale with the save path as title; ongoing keeps the user from
		// swiping it away during the download.
		progressNotification = new Notification.Builder(context).setSmallIcon(DrawableIds2.notify_icon)
				.setContentTitle(task.getSavePath()).setContentText(task.getProgress() + "%")
				.setProgress(100, task.getProgress(), false).setOngoing(true).build();
		notificationManager.notify(TAG, (int) task.getTaskId(), progressNotification);
	}

	/**
	 * 下载好的APK交给安装
	 */
	void handlePatchSuccess(String path) {
		ApkInstaller.install(context, path);
	}

	/**
	 * 下载到的是差分包（xdelta的VCDIFF格式，开头为0xD6 0xC3 0xC4）时为true
	 */
	static boolean isPatch(String path) {
		if (path == null) {
			return false;
		}
		byte[] head = new byte[3];
		java.io.FileInputStream in = null;
		try {
			in = new java.io.FileInputStream(path);
			// Files shorter than three bytes, unreadable files and a null path all count as not a
			// patch. Masking with 0xff turns each signed byte into 0 to 255 before comparing.
			return in.read(head) == 3 && (head[0] & 0xff) == 0xD6 && (head[1] & 0xff) == 0xC3
					&& (head[2] & 0xff) == 0xC4;
		} catch (java.io.IOException e) {
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (java.io.IOException e) {
				}
			}
		}
	}

	/**
	 * 用已安装的APK和下载的差分包合成新APK，合成的APK替换差分包（任务的文件路径不变）
	 * 
	 * @return [0] 合成的APK路径，失败时为null；[1] 失败原因
	 */
	String[] applyPatch(DownloadTask task) {
		String patchPath = task.getFileName();
		// The merged APK is written beside the patch with a .tmp suffix; for example, x.apk
		// becomes x.apk.tmp.
		File newFile = new File(patchPath + ".tmp");
		try {
			// The installed APK is looked up from the task description; if none is found, the
			// reason is returned and nothing is written.
			String oldPath = XdeltaUtil.getSourceDir(task.getDescription(), context);
			if (oldPath == null) {
				return new String[] { null, "not installed: " + task.getDescription() };
			}
			int result = XdeltaUtil.xdelta(oldPath, newFile.getPath(), patchPath);
			// A nonzero result or a missing output file counts as failure, and any partial .tmp
			// file is removed.
			if (result != 0 || !newFile.isFile()) {
				newFile.delete();
				return new String[] { null, "xdelta " + result };
			}
		} catch (Throwable e) {
			// The native library is missing or failed to load.
			newFile.delete();
			return new String[] { null, e.toString() };
		}
		// On success the patch is deleted and the .tmp file is renamed to the patch's path. For
		// x.apk the result is {x.apk, null}, and the task's file name now names the merged APK.
		File patch = new File(patchPath);
		patch.delete();
		if (!newFile.renameTo(patch)) {
			return new String[] { null, "rename failed" };
		}
		return new String[] { patchPath, null };
	}

	private void finished(DownloadTask task, boolean ok) {
		if (notificationManager == null) {
			return;
		}
		// The progress notification is always cancelled first; with notifications turned off, that
		// is all finished does.
		notificationManager.cancel(TAG, (int) task.getTaskId());
		if (!showNotification) {
			return;
		}
		Intent intent = new Intent(context, AppInstallActivity.class);
		// Only a successful download attaches its file, so tapping a failure notification opens
		// AppInstallActivity with no data.
		if (ok) {
			intent.setData(android.net.Uri.fromFile(new File(task.getFileName())));
		}
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context).setSmallIcon(DrawableIds2.notify_icon)
				.setTicker(ok ? tickerText : null).setContentTitle(task.getSavePath())
				.setContentText(ok ? contentText : context.getString(ResString.download_failed))
				.setContentIntent(contentIntent).setAutoCancel(true).build();
		notificationManager.notify(TAG, (int) task.getTaskId(), notification);
	}

	@Override
	public void onTaskEvent3(DownloadTask task) throws RemoteException {
		updateTask(task);
	}

	@Override
	public void onTaskEvent7(DownloadTask task) throws RemoteException {
		// A patch is merged off this thread, which then notifies and installs.
		if (isPatch(task.getFileName())) {
			new DownloadCompleteThread(this, task).start();
			return;
		}
		// The finished notification replaces the progress one before installation starts; files
		// that ApkFileChecker rejects are announced but not installed.
		finished(task, true);
		if (com.evrotia.go.gomarket.core.appgame.gostore.util.ApkFileChecker.isApkFile(task.getFileName())) {
			handlePatchSuccess(task.getFileName());
		}
	}

	@Override
	public void onTaskEvent9(DownloadTask task) throws RemoteException {
		// On failure the progress notification is replaced by one with the download_failed text
		// and no ticker.
		finished(task, false);
	}

	@Override
	public void onTaskEvent6(DownloadTask task) throws RemoteException {
		// The notification is cancelled whatever showNotification is.
		if (notificationManager != null) {
			notificationManager.cancel(TAG, (int) task.getTaskId());
		}
	}
}
