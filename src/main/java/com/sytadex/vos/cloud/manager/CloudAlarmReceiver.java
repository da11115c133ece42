/*
 * Forwards every broadcast it receives to one CloudAlarm's onAlarm, ignoring the intent's action
 * and extras; Android calls onReceive on the main thread, so onAlarm runs there.
 */
package com.sytadex.vos.cloud.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the cloud alarm broadcast and passes it to its CloudAlarm.
 */
class CloudAlarmReceiver extends BroadcastReceiver {

	private final CloudAlarm alarm;

	CloudAlarmReceiver(CloudAlarm alarm) {
		this.alarm = alarm;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		alarm.onAlarm();
	}
}
