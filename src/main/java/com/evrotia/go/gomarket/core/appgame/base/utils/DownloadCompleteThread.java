/*
 * Runs the step after a download finishes on its own thread: it asks the listener to patch the
 * task, then records the outcome. A non-empty path in the first result slot counts as success;
 * anything else counts as failure, and the second slot goes into the error report. Both outcomes
 * write a boolean keyed by the task description into the "xdelta" preferences, update the task
 * state through the listener, and replace the progress notification with a final one. The
 * listener's context, notification manager, texts and flags are read when run executes, not when
 * the thread is built.
 */
package com.evrotia.go.gomarket.core.appgame.base.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.go.gomarket.core.appgame.base.component.AppInstallActivity;
import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;
import com.evrotia.go.gomarket.core.report.ErrorReporter;
import com.evrotia.go.gomarket.core.utils.AppLauncher;
import com.evrotia.go.gomarket.core.utils.SharedPrefs;
import com.evrotia.res.DrawableIds2;
import com.evrotia.res.ResString;

import java.io.File;

class DownloadCompleteThread extends Thread
{
	final AppDownloadListener listener;
	private final DownloadTask task;

	DownloadCompleteThread(AppDownloadListener listener, DownloadTask task)
	{
		this.listener = listener;
		this.task = task;
	}

	public void run()
	{
		// State 9 is pushed before applyPatch runs, so observers see it while the patch blocks
		// this thread.
		this.task.setState(9);
		this.listener.updateTask(this.task);
		String[] results = this.listener.applyPatch(this.task);
		String apkPath = results[0];

		// A null or empty path takes the failure branch below.
		if ((apkPath != null) && (!apkPath.equals("")))
		{
			File file = new File(apkPath);
			// State 5 is set only when the path names an existing regular file; otherwise the
			// state stays 9, but the flag, notification and handlePatchSuccess below still run.
			if ((file.exists()) && (file.isFile()))
			{
				this.task.setState(5);
				this.listener.updateTask(this.task);
			}

			// Clears this app's flag; the failure branch sets the same key to true.
			SharedPrefs storage = new SharedPrefs(this.listener.context, "xdelta", 0);
			storage.putBoolean(this.task.getDescription(), false);
			storage.commit();

			if ((this.listener.context != null) && (this.listener.notificationManager != null))
			{
				// Cancelling first lets the final notification, posted under the same tag and
				// narrowed task id, take the progress notification's place.
				this.listener.notificationManager.cancel("AppDownloadListener notify tag", (int)this.task.getTaskId());
				if (this.listener.showNotification)
				{
					Intent intent = new Intent();
					intent.addFlags(268435456);
					// The install screen receives the patched file as a package-archive URI.
					intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
					intent.setClass(this.listener.context, AppInstallActivity.class);

					PendingIntent contentIntent = PendingIntent.getActivity(this.listener.context, 0, intent, 0);
					Notification notification = new Notification(DrawableIds2.notify_icon, this.listener.tickerText, System.currentTimeMillis());
					notification.setLatestEventInfo(this.listener.context, this.task.getSavePath(), this.listener.contentText, contentIntent);
					notification.flags = 16;
					// The final notification is posted only while the progress notification has a
					// content view; otherwise the user is left with none.
					if (this.listener.progressNotification.contentView != null)
					{
						this.listener.notificationManager.notify("AppDownloadListener notify tag", (int)this.task.getTaskId(), notification);
					}
				}
			}
			// Receives the file name, not the full path.
			this.listener.handlePatchSuccess(this.task.getFileName());
		}
		else
		{
			// Sends the version code AppLauncher returns for the description, the URL and the
			// error text from results[1].
			ErrorReporter.reportPatchFailure(this.listener.context, this.task.getDescription(), "" + AppLauncher.getVersionCode(this.listener.context, this.task.getDescription()), this.task.getUrl(), results[1]);

			SharedPrefs storage = new SharedPrefs(this.listener.context, "xdelta", 0);
			storage.putBoolean(this.task.getDescription(), true);
			storage.commit();

			this.task.setState(10);
			this.listener.updateTask(this.task);
			if ((this.listener.context != null) && (this.listener.notificationManager != null))
			{
				this.listener.notificationManager.cancel("AppDownloadListener notify tag", (int)this.task.getTaskId());
				if (this.listener.showNotification)
				{
					Intent intent = new Intent(this.listener.context, AppsManagementActivity.class);
					intent.putExtra("APPS_MANAGEMENT_ENTRANCE_KEY", 8);
					intent.putExtra("APPS_MANAGEMENT_SHOW_FRONTCOVER", false);
					intent.addFlags(268435456);

					PendingIntent contentIntent = PendingIntent.getActivity(this.listener.context, 0, intent, 0);
					String title = this.listener.context.getResources().getString(ResString.download_failed);
					Notification notification = new Notification(DrawableIds2.notify_icon, title, System.currentTimeMillis());
					notification.setLatestEventInfo(this.listener.context, this.task.getSavePath(), title, contentIntent);
					notification.flags = 16;
					if (this.listener.progressNotification.contentView != null)
					{
						this.listener.notificationManager.notify("AppDownloadListener notify tag", (int)this.task.getTaskId(), notification);
					}
				}
			}
		}
	}
}
