/*
 * Schedules a repeating wakeup alarm that broadcasts a fixed action, and registers a receiver for
 * that action built around this instance. register and unregister pair up through the registered
 * flag. startAlarm cancels any earlier schedule before setting a new one, so at most one stored
 * PendingIntent is active. Subclasses supply onAlarm.
 */
package com.sytadex.vos.cloud.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evrotia.base.log.Logger;

public abstract class CloudAlarm  {

	private Context context = null;
	private AlarmManager alarmManager = null;
	private CloudAlarmReceiver receiver = null;
	private boolean registered = false;
	private PendingIntent pendingIntent = null;

	public CloudAlarm(Context context) {
		
		this.context = context;
		this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		this.receiver = new CloudAlarmReceiver(this);
	}

	public void register() {
		if (! registered) {
			IntentFilter itFilter = new IntentFilter();
			itFilter.addAction("com.evrotia.intent.action.vos.cloud.alarm");
			context.registerReceiver(receiver, itFilter);
			registered = true;
			
			// The first fire comes after 360000 ms (6 minutes), then every 28800000 ms (8 hours).
			startAlarm(360000L, 28800000L);
		}
	}
	
	public void unregister() {
		if (registered) {
			// The alarm is cancelled before the receiver is removed; a second unregister does
			// nothing because the flag is already false.
			registered = false;
			if (pendingIntent != null) {
				alarmManager.cancel(pendingIntent);
				pendingIntent = null;
			}
			context.unregisterReceiver(receiver);
		}
	}
	
	public void startAlarm(long triggerInterval, long interval) {  // milliseconds
		
		Logger.debug("vosdev", String.format("[CloudAlarm::alarm]trggerInterval:%d<>interval:%d", triggerInterval, interval));
		
		try {
			if (pendingIntent != null) {
				alarmManager.cancel(pendingIntent);
				pendingIntent = null;
			}
			
			Intent it = new Intent("com.evrotia.intent.action.vos.cloud.alarm");
			pendingIntent = PendingIntent.getBroadcast(context, 0, it, PendingIntent.FLAG_IMMUTABLE);
			// The first trigger is measured from wall-clock time, matching RTC_WAKEUP.
			long triggerAtTime = System.currentTimeMillis() + triggerInterval;
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, interval, pendingIntent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * CloudAlarm callback
	 */
	protected abstract void onAlarm();

}
