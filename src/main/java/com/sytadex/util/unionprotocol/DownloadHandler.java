/*
 * Turns the download outcomes posted by DownloadTask2 into notifications. A message's what is 0
 * for success and 1 for failure, and its obj is the task. On success it replaces the task's
 * progress notification with one that opens the APK installer when tapped, stops the service, and
 * also launches the installer at once. On failure it replaces the progress notification with a
 * failure notice. Both branches reuse the task's notificationId, so the ongoing entry is removed
 * and the new one appears in its place.
 */
package com.sytadex.util.unionprotocol;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.elrilia.nextlauncher.os.R;

import java.io.File;

// 用于处理下载结果的Handler
class DownloadHandler extends Handler {

	final UnionProtocolDownloadService service;

	DownloadHandler(UnionProtocolDownloadService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 当前下载状态
		int currentState = msg.what;

		DownloadTask2 result = (DownloadTask2) msg.obj;
		// A message without a task carries no notification id or file, so there is nothing to
		// update.
		if (result == null) {
			return;
		}

		switch (currentState) {
		case 0: // 下载成功
			// 自动安装
			Intent aintent = new Intent();
			aintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			aintent.setAction(Intent.ACTION_VIEW);
			aintent.setDataAndType(Uri.fromFile(result.targetFile),
					"application/vnd.android.package-archive");
			PendingIntent pIntent = PendingIntent.getActivity(
					service.getApplicationContext(), 0, aintent, 0);
			// The progress notification was posted with FLAG_ONGOING_EVENT and cannot be swiped
			// away, so it is cancelled before the finished one is posted under the same id.
			service.notificationManager.cancel(result.notificationId);

			Notification notification = new Notification(R.drawable.advert_downloadall,
					"", System.currentTimeMillis());
			notification.setLatestEventInfo(service, result.fileName,
					service.strings.getString("download_finish"), pIntent);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			service.stopSelf();
			service.notificationManager.notify(result.notificationId,
					notification);
			installApk(result.targetFile);
			break;
		case 1: // 下载失败
			service.notificationManager.cancel(result.notificationId);
			notification = new Notification(R.drawable.advert_downloadall, "",
					System.currentTimeMillis());
			notification.setLatestEventInfo(service, result.fileName,
					service.strings.getString("download_fail"),
					result.pendingIntent);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			service.notificationManager.notify(result.notificationId,
					notification);
			break;

		}
	}

	private void installApk(File apkFile) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		service.startActivity(intent);
	}

}
