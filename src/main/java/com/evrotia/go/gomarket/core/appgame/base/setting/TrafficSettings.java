/*
 * Process-wide holder of the traffic-saving mode. The single instance reads the mode from the
 * settings content provider when it is created, caches it, and re-reads it whenever the provider
 * reports a change at the settings URI. Writes go through updateSetting, which updates the
 * provider and, on success, the cache. releaseInstance unregisters the observer and drops the
 * instance, so the next getInstance builds a new one bound to the context passed at that time.
 */
package com.evrotia.go.gomarket.core.appgame.base.setting;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.evrotia.go.gomarket.core.appgame.base.database.SettingTable;

//gomarket settings for traffic saving
// modification to traffic saving setting should go through this class
public class TrafficSettings {
	// cached traffic saving mode
	private int mode = 2;

	private int pendingMode = -1;

	/**
	 * Set to null on release, after which loadMode yields the default 2 and updateSetting returns
	 * false.
	 */
	private Context context = null;

	/**
	 * The Handler is bound to the thread that creates the instance, so change callbacks are posted
	 * to that thread's looper, and that thread needs one.
	 */
	private ContentObserver observer = new SettingsObserver(this, new Handler());

	private static TrafficSettings instance = null;

	private TrafficSettings(Context c) {
		context = c;
		loadMode();
		// Registered for this exact URI only, with descendants excluded.
		context.getContentResolver().registerContentObserver(SettingTable.contentUri, false, observer);
	}
	/**
	 * The context from the first call is kept, and later calls' contexts are ignored until
	 * release.
	 */
	public static synchronized TrafficSettings getInstance(Context context) {
		if (instance == null) {
			instance = new TrafficSettings(context);
		}
		return instance;
	}

	public int getMode() {
		return mode;
	}
	final void loadMode() {
		if (context == null) {
			mode = 2;
			return ;
		}
		Cursor cursor = context.getContentResolver().query(SettingTable.contentUri, null, null, null, null);
		try {
			// Only the first row is read; a null or empty cursor gives mode 2.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				mode = cursor.getInt(cursor.getColumnIndex(SettingsConstants.trafficSavingKey));
			} else {
				mode = 2;
			}
		} finally {
			// Closed in finally so the cursor is released even if reading the column throws.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public boolean updateSetting(String key, int update_mode) {
		boolean status = false;
		if (context != null && key != null) {
			ContentResolver resolver = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put(key, update_mode);
			// The null selection updates every row of the settings table, and status becomes true
			// when at least one row changed.
			int row = resolver.update(SettingTable.contentUri, values, null, null);
			if (row > 0) {
				status = true;
			}
			// The cache changes only for the traffic key and only after a successful write;
			// updateSetting(trafficSavingKey, 1) that updates one row returns true and sets mode
			// to 1, while zero rows leaves mode unchanged.
			if (key.equals(SettingsConstants.trafficSavingKey) && status) {
				mode = update_mode;
			}
		}
		return status;
	}

	private void unregister() {
		if (context !=  null) {
			if (observer != null) {
				context.getContentResolver().unregisterContentObserver(observer);
			}
			context = null;
		}
	}
	/**
	 * Synchronized like getInstance, so a release and a creation cannot interleave.
	 */
	public static synchronized void releaseInstance() {
		if (instance != null) {
			instance.unregister();
			instance = null;
		}
	}
}
