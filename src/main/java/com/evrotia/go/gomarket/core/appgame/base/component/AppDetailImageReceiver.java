package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards every broadcast it gets to the activity, whatever the action.
 */
class AppDetailImageReceiver extends BroadcastReceiver {
	final AppDetailImageActivity activity;
	
	AppDetailImageReceiver(AppDetailImageActivity appDetailImageActivity) {
		activity = appDetailImageActivity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.onBroadcastReceived();
	}
}
