/*
 * Content observer that keeps the cached mode in TrafficSettings in step with the settings table;
 * each change notification makes it re-read the mode from the provider, on the handler's thread.
 */
package com.evrotia.go.gomarket.core.appgame.base.setting;

import android.database.ContentObserver;
import android.os.Handler;

class SettingsObserver extends ContentObserver {
	final TrafficSettings settings;

	SettingsObserver(TrafficSettings trafficSettings, Handler handler) {
		super(handler);
		settings = trafficSettings;
	}

	@Override
	public boolean deliverSelfNotifications() {
		// Keeps the framework's default behaviour.
		return super.deliverSelfNotifications();
	}

	@Override
	public void onChange(boolean selfChange) {
		settings.loadMode();
		super.onChange(selfChange);
	}
}
