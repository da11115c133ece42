/*
 * A foreground service that schedules its own restarts through AlarmManager and acts on the
 * unionServiceType extra of each start intent. Type 1 runs a load-and-statistics thread and, if
 * asked, a channel switch check; type 2 cancels both alarms and stops; type 3 dispatches an event
 * to the application. Every alarm uses an intent from createIntent, with request code 101 for the
 * refresh alarm and 102 for the upload alarm, so the static cancel and schedule helpers match the
 * same PendingIntents. A start intent may also carry a download task id, which starts that task on
 * an AsyncTask.
 */
package com.elrilia.nextlauncher;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.sytadex.statistics.ad.AdStatisticsManager;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.market.DeskSettingsManager;
import com.elrilia.nextlauncher.market.SettingsHelper;
import com.elrilia.nextlauncher.update.DownloadTask2;
import com.elrilia.nextlauncher.update.UpdateManager;
import com.elrilia.nextlauncher.update.UploadBroacstReceiver;
import com.elrilia.util.DeviceEnvironment;

public class UnionService extends Service {
	private NotificationManager notificationManager;
	IntentFilter connectivityFilter;
	UploadBroacstReceiver uploadReceiver;
	LauncherModelImpl askReceiver;
	UpdateHandler updateHandler;
	/**
	 * Counts start intents that carried a download task id.
	 */
	int downloadCount = 0;

	Handler handler = new DockSlot(this);

	/**
	 * An explicit intent for this service. PendingIntent matching ignores extras, so
	 * PendingIntents built from these intents with the same request code match one another.
	 */
	public static Intent createIntent(Context context) {
		return new Intent(context, UnionService.class);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The service goes foreground first, then schedules alarms, then registers one receiver
		// for connectivity changes and one for a custom action.
		startForegroundNotification();
		scheduleAlarms();
		connectivityFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		uploadReceiver = new UploadBroacstReceiver();
		registerReceiver(uploadReceiver, connectivityFilter);
		askReceiver = new LauncherModelImpl(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elrilia.nextlauncher.functional.ask");
		registerReceiver(askReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (notificationManager != null) {
			notificationManager.cancel(1);
			notificationManager = null;
		}
		// Each receiver is unregistered only if it is still held, because cancelAlarmsAndStop may
		// already have unregistered the upload receiver.
		if (uploadReceiver != null) {
			unregisterReceiver(uploadReceiver);
			uploadReceiver = null;
		}
		if (askReceiver != null) {
			unregisterReceiver(askReceiver);
			askReceiver = null;
		}
		// Passing true also removes the foreground notification.
		stopForeground(true);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Type 3 is handled before the network check, so its event is dispatched even when
		// offline.
		if (intent != null && intent.getIntExtra("unionServiceType", 0) == 3) {
			LauncherApplication.dispatchEventWithArgs(
					2,
					this,
					3040,
					101,
					new Object[] { null });
		} else {

			// For every other type, a null intent or no network ends the call with nothing done.
			if (intent == null
					|| !DeviceEnvironment.isNetworkAvailable(LauncherApplication.getInstance().getApplicationContext()))
				return;
			int argSrv = intent.getIntExtra("unionServiceType", 0);

			if (argSrv == 1) {
				startLoadAndStat();

				if (intent.getBooleanExtra("get_channel_switch", false))
					DeskSettingsManager.getInstance(getApplicationContext()).checkChannelSwitch();

			} else if (argSrv == 2) {
				// Type 2 stops the service, but the download-id check below still runs for the
				// same intent.
				cancelAlarmsAndStop(intent);
			}

			// An id of -1 means no task; otherwise the id is looked up in UpdateManager's task map
			// and the task is started if found.
			Long aUrl = intent.getLongExtra("download_task_id_key", -1l);
			if (aUrl != -1L) {
				downloadCount++;
				UpdateManager manager = UpdateManager.getInstance(getApplicationContext());

				if (manager != null && manager.getDownloadTasks() != null) {
					DownloadTask2 task = manager.getDownloadTasks().get(aUrl);

					if (task != null) {
						startDownload(task);
					}
				}
			}
		}
	}

	private void cancelAlarmsAndStop(Intent intent) {
		if (uploadReceiver != null) {
			unregisterReceiver(uploadReceiver);
			uploadReceiver = null;
		}
		// Request codes 101 and 102 match the scheduled alarms. Extras are ignored in matching, so
		// this intent cancels both alarms whatever extras it carries.
		PendingIntent ps = PendingIntent.getService(
				getApplicationContext(),
				101,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager aManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		aManager.cancel(ps);
		PendingIntent ps2 = PendingIntent.getService(
				getApplicationContext(),
				102,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		aManager.cancel(ps2);
		stopSelf();
	}

	public static void startUnion() {
		LauncherApplication.getInstance().startUnionService();
	}

	public static void stopUnion() {
		cancelAlarms();
	}

	public static void cancelAlarms() {
		Context application = LauncherApplication.getInstance();
		Intent intent = createIntent(application);
		PendingIntent psRefresh = PendingIntent.getService(
				application,
				101,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager aManager = (AlarmManager) application
				.getSystemService(ALARM_SERVICE);
		aManager.cancel(psRefresh);
		PendingIntent psTop10 = PendingIntent.getService(
				application,
				102,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		aManager.cancel(psTop10);
		// After cancelling both alarms, it also stops the running service.
		application.stopService(intent);
	}

	public static void scheduleUploadAlarm() {
		Context context = LauncherApplication.getInstance().getApplicationContext();
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);

		long now = System.currentTimeMillis();
		SettingsHelper helper = SettingsHelper.getInstance(context);
		Intent intent = createIntent(LauncherApplication.getInstance().getApplicationContext());
		intent.putExtra("unionServiceType", 3);

		PendingIntent psUpload = PendingIntent.getService(
				context,
				102,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(psUpload);
		// The first fire time works out to firstRun + 115200000 ms, which is 32 hours after the
		// first run. If the first run was 10 hours ago, it fires in 22 hours and then every 32
		// hours; a time already past fires at once.
		long loc = (now - helper.getFirstRunTime());
		alarmManager.setRepeating(
				AlarmManager.RTC_WAKEUP,
				(115200000L - loc) + now,
				115200000L,
				psUpload);

	}

	public static void cancelUploadAlarm() {
		Context context = LauncherApplication.getInstance();
		Intent intent = createIntent(context);
		PendingIntent psUpload = PendingIntent.getService(
				context,
				102,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager aManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		aManager.cancel(psUpload);

	}

	@SuppressWarnings("deprecation")
	private void startForegroundNotification() {
		final int SHELL_SERVICE_ID = -1179648;
		Notification notification = new Notification(
				0, "NextLauncher SHELL", System.currentTimeMillis());
		// Tapping the notification opens LauncherActivity.
		notification.setLatestEventInfo(
				LauncherApplication.getInstance().getApplicationContext(),
				"NextLauncher SHELL",
				"NextLauncher SHELL Running",
				PendingIntent.getActivity(
						LauncherApplication
								.getInstance()
								.getApplicationContext(),
						0,
						new Intent(this, LauncherActivity.class),
						0));
		startForeground(SHELL_SERVICE_ID, notification);
	}

	private void startLoadAndStat() {
		// Loading runs on its own new thread; the statistics report is called right away without
		// waiting for the thread.
		new Thread(new LoadAndStatRunnable(this)).start();
		AdStatisticsManager.getInstance(getBaseContext()).reportEvent(
				"13",
				DeviceEnvironment.getChannel(getApplicationContext()),
				true);
	}

	/**
	 * 具体执行下载动作
	 * @param config 下载任务
	 */
	public void startDownload(DownloadTask2 config) {
		if (config != null) {

			DownloadStartTask task = new DownloadStartTask(this, config);

			// From API 11, AsyncTask.execute runs tasks one at a time, so the thread pool executor
			// lets downloads run in parallel; older versions use execute.
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object());
			} else {
				task.execute(new Object());
			}
		}
	}

	public void scheduleAlarms() {

		Intent intent = createIntent(LauncherApplication.getInstance().getApplicationContext());
		// With type 1 and get_channel_switch set, every refresh also checks the channel switch.
		intent.putExtra("unionServiceType", 1);
		intent.putExtra("get_channel_switch", true);

		PendingIntent psRefresh = PendingIntent.getService(
				getApplicationContext(),
				101,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager aManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		aManager.cancel(psRefresh);

		long now = System.currentTimeMillis();
		// The first refresh comes 300000 ms (5 minutes) after this call, then every 28800000 ms (8
		// hours).
		aManager.setRepeating(
				AlarmManager.RTC_WAKEUP,
				now + 300000L,
				28800000L,
				psRefresh);

		SettingsHelper mSettingsHelper = SettingsHelper.getInstance(getApplicationContext());

		// The upload alarm is set only when the upload type is 1 and the upload is not yet done;
		// it uses the same timing as scheduleUploadAlarm.
		if (mSettingsHelper.getUploadType() == 1 && !mSettingsHelper.isUploadDone()) {
			Intent intent2 =
					createIntent(LauncherApplication.getInstance().getApplicationContext());
			intent2.putExtra("unionServiceType", 3);
			PendingIntent psUpload = PendingIntent.getService(
					getApplicationContext(),
					102,
					intent2,
					PendingIntent.FLAG_UPDATE_CURRENT);
			aManager.cancel(psUpload);
			long loc = (now - mSettingsHelper.getFirstRunTime());
			aManager.setRepeating(
					AlarmManager.RTC_WAKEUP,
					(115200000L - loc) + now,
					115200000L,
					psUpload);
		}

	}
}
