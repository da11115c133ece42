/*
 * Download listener that tracks one numbered download in a static pending list and, on success,
 * tries to install the downloaded APK. Constructing a notifier adds its id to the list, and stop,
 * cancel, error and success each remove it, so isPending reports downloads still under way. If no
 * activity can handle the install, it posts an auto-cancelling notification. That notification
 * opens the file with the package-archive type and shows the text prepared in onFinish.
 */
package com.elrilia.nextlauncher.advert;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.update.DownloadListener;
import com.elrilia.nextlauncher.update.DownloadTask2;
import com.evrotia.go.gomarket.core.appgame.base.utils.ApkInstaller;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadNotifier implements DownloadListener {

	/**
	 * Shared by all instances and holds ids as strings, so isPending converts its int before the
	 * lookup. A duplicate id is added once per notifier, and each remove drops only one
	 * occurrence.
	 */
	public static List pendingIds = new ArrayList<String>();

	public static boolean isPending(int id) {
		return pendingIds.contains(String.valueOf(id));
	}

	private Context context;
	private String idText;
	private String finishText = null;

	private String notifyTag;

	public DownloadNotifier(Context context, int id) {
		this.idText = String.valueOf(id);
		this.notifyTag = "com.elrilia.nextlauncher.inner.adv.download.NOTYFY_TAG" + idText;
		pendingIds.add(this.idText);
		this.context = context;
	}

	@Override
	public void onProgress(DownloadTask2 task) {
	}

	@Override
	public void onFinish(DownloadTask2 task) {
		// Builds the notification text as title, then "--", then the finish label; onSuccess uses
		// it, so if onFinish never ran the text stays null.
		finishText = String.format("%1$s--%2$s", task.getTitle(),
				context.getString(R.string.download_finish));
	}

	@Override
	public void onStart(DownloadTask2 task) {

	}

	@Override
	public void onStop(DownloadTask2 task) {
		pendingIds.remove(this.idText);
	}

	@Override
	public void onSuccess(DownloadTask2 task) {
		pendingIds.remove(this.idText);
		boolean installed = true;
		try {
			// Installation is treated as failed only when ActivityNotFoundException is thrown;
			// only then is a notification posted.
			ApkInstaller.install(context, task.getFilePath());
		} catch (ActivityNotFoundException e) {
			installed = false;
		}
		if (!installed) {
			NotificationManager notificationMg = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);

			intent.setDataAndType(Uri.fromFile(new File(task.getFilePath())),
					"application/vnd.android.package-archive");

			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					intent, 0);

			Notification n = new Notification(R.drawable.vosadvert_icon,
					finishText, System.currentTimeMillis());
			n.setLatestEventInfo(context, task.getTitle(), finishText, pendingIntent);
			n.flags = Notification.FLAG_AUTO_CANCEL;

			// The tag includes the id, and the notification id is the same id parsed back from
			// idText.
			notificationMg.notify(notifyTag, Integer.valueOf(idText), n);
		}
	}

	@Override
	public void onCancel(DownloadTask2 task) {
		pendingIds.remove(this.idText);
	}

	@Override
	public void onPause(DownloadTask2 task) {
		
	}

	@Override
	public void onError(DownloadTask2 task) {
		pendingIds.remove(this.idText);
	}
}
