/*
 * Builds download-complete notifications. notifyDownloadComplete optionally starts installation
 * right away, then always posts a notification whose tap opens the file as an Android package
 * through ACTION_VIEW. showNotification wraps any intent in a PendingIntent and posts it.
 */
package com.evrotia.download;

import com.evrotia.go.gomarket.core.appgame.base.utils.ApkInstaller;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安卓下载文件通知Helper;<br>
 * 单独使用某一个方法：<br>
 * NotificationHelper.notifyDownloadComplete(Context, "/data/data/xxx/sd/xxxxx/yyyyy.apk"
 * ,应用名称, 是否立即安装); <br>
 * 
 */
public class NotificationHelper {

	/**
	 * show the notification of downloading complete and ready to install <br>
	 * 提示下载成功，请安装<br>
	 * 这里使用系统的图片<br>
	 * 
	 * @param context
	 * @param filePath
	 *           下载文件全路径名称 如 "/data/data/xxx/sd/xxxxx/yyyyy.apk"<br>
	 * @param appName
	 *           下载应用名称 如 "1xx快捷键"<br>
	 * @param hasinstalled
	 *           是否立即安装 true|false
	 */
	public static void notifyDownloadComplete(Context context, String filePath, String appName,
			boolean hasinstalled) {
		// A null context or path ends the call silently; a null appName still yields text that
		// begins with null.
		if (context == null || filePath == null) {
			return;
		}
		if (hasinstalled)
			ApkInstaller.install(context, filePath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// CLEAR_TASK combined with NEW_TASK starts the target in a fresh task, clearing any
		// existing one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		// The id is filePath.hashCode(), so a second notice for the same path replaces the first.
		NotificationHelper.showNotification(context, intent, android.R.drawable.btn_star_big_on, appName
				+ " --- 下载完成，点击安装", appName, appName + " --- 下载完成，点击安装", filePath.hashCode());
	}

	/**
	 * 主要实现具体发送通知，参数使用系统定义的即可
	 * 
	 * @param context
	 * @param intent
	 * @param iconResId
	 * @param tickerhint
	 * @param title
	 * @param text
	 * @param notifyId
	 */
	public static void showNotification(Context context, Intent intent, int iconResId, CharSequence tickerhint,
			CharSequence title, CharSequence text, int notifyId) {
		try {
			// The request code comes from the current time, so calls made in different
			// milliseconds get separate PendingIntents.
			PendingIntent pIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
					intent, PendingIntent.FLAG_UPDATE_CURRENT);

			Notification notification = new Notification(iconResId, tickerhint, System.currentTimeMillis());
			notification.setLatestEventInfo(context, title, text, pIntent);

			// Auto-cancel removes the notification once it is tapped.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			nm.notify(notifyId, notification);
		} catch (Exception ex) {
			// Failures are only printed, so callers never learn that the notification was not
			// shown.
			ex.printStackTrace();
		}
	}
}
