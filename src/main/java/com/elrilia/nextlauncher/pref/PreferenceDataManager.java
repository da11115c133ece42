/*
 * Loads, creates and stores launcher setting groups (desktop, screen, app drawer, memory, gesture)
 * through a ContentResolver, with one content URI per group, and passes key/value changes on to
 * registered observers. Callers reach the single instance through getInstance, and the
 * synchronized getters fetch each group on first use and cache it in a static field. Each fetch
 * method queries the provider and, when nothing readable comes back, builds a default object and
 * inserts it so the next query finds a row. Gesture settings are not cached and are looked up per
 * gesture id on every call. Provider exceptions are caught and printed, so callers get null, -1 or
 * no result instead of an exception.
 */
package com.elrilia.nextlauncher.pref;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.Observable;

import com.elrilia.data.uri.SettingAdvancedUri;
import com.elrilia.data.uri.SettingAppUri;
import com.elrilia.data.uri.SettingGestureUri;
import com.elrilia.data.uri.SettingIndividualTableUri;
import com.elrilia.data.uri.SettingScreenUri;
import com.elrilia.framework.PreferenceObserver;
import com.elrilia.nextlauncher.pref.screen.AppDrawerPrefs;
import com.elrilia.nextlauncher.pref.screen.DesktopPrefs;
import com.elrilia.nextlauncher.pref.screen.GesturePrefs;
import com.elrilia.nextlauncher.pref.screen.MemoryPrefs;
import com.elrilia.nextlauncher.pref.screen.ScreenSettings;

import java.util.ArrayList;

public class PreferenceDataManager extends Observable {
	/**
	 * Created once by getInstance and kept afterwards, so the Context from the first call is the
	 * one used for every later resolver call.
	 */
	private static PreferenceDataManager sInstance = null;
	
	/**
	 * Static caches filled by the synchronized getters; nothing in this class sets them back to
	 * null, so later getter calls return the same objects even after fetch or update calls.
	 */
	private static DesktopPrefs profileSettings = null;
	private static ScreenSettings layoutSettings = null;
	private static AppDrawerPrefs widgetSettings = null;
	private static MemoryPrefs drawerSettings = null;
	private Context mContext;
	
	private PreferenceDataManager(Context context) {
		mContext = context;
	}
	
	/**
	 * Synchronized on the class so that concurrent first calls cannot create two instances; the
	 * context argument of any later call is ignored.
	 */
	public static synchronized PreferenceDataManager getInstance(Context context) {
        if (sInstance == null) {
        	sInstance = new PreferenceDataManager(context);
        }

        return sInstance;
	}
	
	/**
	 * The first call reaches the provider and may insert defaults; later calls return the cached
	 * object without a query, and the other cached getters work the same way.
	 */
	public synchronized DesktopPrefs getProfileSettings() {
		if (profileSettings == null) {
			profileSettings = fetchProfileSettings();
		}
		return profileSettings;
	}
	
	public synchronized ScreenSettings getLayoutSettings() {
		if (layoutSettings == null) {
			layoutSettings = fetchLayoutSettings();
		}
		return layoutSettings;
	}
	
	public synchronized AppDrawerPrefs getWidgetSettings() {
		if (widgetSettings == null) {
			widgetSettings = fetchWidgetSettings();
		}
		return widgetSettings;
	}
	
	/** 同getLayoutSettings */
	public ScreenSettings getScreenSettings() {
		return getLayoutSettings();
	}

	/** 同getProfileSettings */
	public DesktopPrefs getDesktopPrefs() {
		return getProfileSettings();
	}

	public synchronized MemoryPrefs getDrawerSettings() {
		if (drawerSettings == null) {
			drawerSettings = fetchDrawerSettings();
		}
		return drawerSettings;
	}
	
	/**
	 * Loops over the observer list inherited from android.database.Observable while holding that
	 * list's lock, which registerObserver and unregisterObserver also take, so the list cannot
	 * change mid-loop; each observer gets the same key and value, in registration order.
	 */
	public void dispatchChange(String key, Object value) {
		final ArrayList<PreferenceObserver> observers = mObservers;
		synchronized (observers) {
			for (PreferenceObserver observer : observers) {
				observer.dispatchChange(key, value);
			}
		}
	}
	
	/*************************  AppDrawer相关设置相关操作 ************************************/
	
	public AppDrawerPrefs fetchWidgetSettings() {
		// A null from the query covers a null cursor, a failed read or an exception; in each case
		// a default object is written so the row exists from then on.
		AppDrawerPrefs widgetSettings = queryWidgetSettings();
		if (widgetSettings == null) {
			widgetSettings = new AppDrawerPrefs();
			saveWidgetSettings(widgetSettings);
		}
		return widgetSettings;
	}

	/**
	 * Returns the settings only when readFromCursor reports success; the finally block closes the
	 * cursor on every path, including an exception thrown inside readFromCursor.
	 */
	private AppDrawerPrefs queryWidgetSettings() {
		ContentResolver resolver = mContext.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(SettingAppUri.uri, null, null, null, null);
			if (cursor != null) {
				AppDrawerPrefs settings = new AppDrawerPrefs();
				boolean result = settings.readFromCursor(cursor);
				if (result) {
					return settings;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Insert failures are printed and dropped, so the caller cannot tell whether the row was
	 * written.
	 */
	public void saveWidgetSettings(AppDrawerPrefs settings) {
		ContentResolver resolver = mContext.getContentResolver();
		ContentValues values = new ContentValues();

		settings.fillContentValues(values);
		try {
			resolver.insert(SettingAppUri.uri, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The update has no selection, so it targets every row at the URI; the result is the
	 * provider's row count, and -1 means the call threw, which is distinct from 0 rows changed.
	 */
	public int updateWidgetSettings(AppDrawerPrefs settings) {
		int count = -1;

		ContentResolver resolver = mContext.getContentResolver();
		ContentValues values = new ContentValues();

		settings.fillContentValues(values);
		try {
			count = resolver.update(SettingAppUri.uri, values, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	
	/*************************  Screen 相关设置相关操作 ************************************/
	
	public ScreenSettings fetchLayoutSettings() {
		// Same query-or-create-default pattern as fetchWidgetSettings, on the screen URI, using
		// loadFromCursor and toContentValues instead.
		ScreenSettings settings = queryLayoutSettings();
		if (settings == null) {
			settings = new ScreenSettings();
			saveLayoutSettings(settings);
		}
		return settings;
	}
	
	private ScreenSettings queryLayoutSettings() {
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = null;
        try {
        	cursor = resolver.query(SettingScreenUri.uri, null, null, null, null);
        	if (cursor != null) {
        		ScreenSettings layoutSettings = new ScreenSettings();
        		boolean result = layoutSettings.loadFromCursor(cursor);
                // The cursor is closed as soon as it has been read and then nulled so the finally
                // block does not close it a second time; if loadFromCursor throws, the cursor is
                // still non-null and finally closes it.
                cursor.close();
                cursor = null;
                if (result) {
                	return layoutSettings;
                }
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	if (cursor != null) {
        		cursor.close();
        	}
        }
        return null;
	}
	
	public void saveLayoutSettings(ScreenSettings settings) {
		ContentResolver resolver = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		settings.toContentValues(values);
		try {
			resolver.insert(SettingScreenUri.uri, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike updateWidgetSettings, this method discards the number of rows changed.
	 */
	public void updateLayoutSettings(ScreenSettings settings) {
		ContentResolver resolver = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		settings.toContentValues(values);
		try {
			resolver.update(SettingScreenUri.uri, values, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/*************************  DrawerMemory 相关设置相关操作 ************************************/
	
	public MemoryPrefs fetchDrawerSettings() {
		// Both defaults and queried results are built with this manager passed into MemoryPrefs.
		MemoryPrefs settings = queryDrawerSettings();
		if (settings == null) {
			settings = new MemoryPrefs(this);
			saveDrawerSettings(settings);
		}
		return settings;
	}
	
	
	private MemoryPrefs queryDrawerSettings() {
		ContentResolver resolver = mContext.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(SettingAdvancedUri.uri, null, null, null, null);
			if (cursor != null) {
				MemoryPrefs layoutSettings = new MemoryPrefs(this);
				boolean result = layoutSettings.readFromCursor(cursor);
				cursor.close();
				cursor = null;
				if (result) {
					return layoutSettings;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
	
	
	public void saveDrawerSettings(MemoryPrefs settings) {
		ContentResolver resolver = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		settings.fillContentValues(values);
		try {
			resolver.insert(SettingAdvancedUri.uri, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateDrawerSettings(MemoryPrefs settings) {
		ContentResolver resolver = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		settings.fillContentValues(values);
		try {
			resolver.update(SettingAdvancedUri.uri, values, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/*************************  Desktop 相关设置相关操作 ************************************/
	
	public DesktopPrefs fetchProfileSettings() {
		// Same pattern as the other fetch methods, backed by SettingIndividualTableUri.
		DesktopPrefs settings = queryProfileSettings();
		if (settings == null) {
			settings = new DesktopPrefs();
			saveProfileSettings(settings);
		}
		return settings;
	}
	
	private DesktopPrefs queryProfileSettings() {
		ContentResolver resolver = mContext.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(SettingIndividualTableUri.uri, null, null, null, null);
			if (cursor != null) {
				DesktopPrefs profileSettings = new DesktopPrefs();
				boolean result = profileSettings.readFromCursor(cursor);
				cursor.close();
				cursor = null;
				if (result) {
					return profileSettings;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public void saveProfileSettings(DesktopPrefs settings) {
		ContentResolver resolver = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		settings.fillContentValues(values);
		try {
			resolver.insert(SettingIndividualTableUri.uri, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the provider's row count, or -1 if the update threw, the same as
	 * updateWidgetSettings.
	 */
	public int updateProfileSettings(DesktopPrefs settings) {
		int count = -1;

		ContentResolver resolver = mContext.getContentResolver();
		ContentValues values = new ContentValues();

		settings.fillContentValues(values);
		try {
			count = resolver.update(SettingIndividualTableUri.uri, values, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	
	
	/*************************  手势设置相关操作 ************************************/
	
	public GesturePrefs getGestureSettings(int gestureID) {
		// There is no cache for gestures: every call queries the provider, and a miss writes and
		// returns defaults through createGestureSettings.
		GesturePrefs settings = queryGestureSettings(gestureID);
		if (settings == null) {
			settings = createGestureSettings(gestureID);
		}
		return settings;
	}
	
	/**
	 * Example: id 2 gets gestureAction -1 and goShortcutItem 14, while ids without a case, such as
	 * 6 or 7, keep whatever GesturePrefs sets by default. The existing row for the id is deleted
	 * before the insert, so rebuilt defaults replace an old row instead of sitting next to it.
	 */
	public GesturePrefs createGestureSettings(int gestureID) {
		GesturePrefs settings = new GesturePrefs();
		settings.gestureId = gestureID;
		// default action and shortcut for each gesture id
		switch (gestureID) {
			case 1:
	            settings.gestureAction = 0;
	            settings.goShortcutItem = 0;
				break;
	            
			case 2:
	            settings.gestureAction = -1;
				settings.goShortcutItem = 14;
				break;
	            
			case 3:
	            settings.gestureAction = -1;
				settings.goShortcutItem = 6;
				break;
	          
			case 4:
				settings.gestureAction = 0;
				settings.goShortcutItem = 0;
				break;

			case 5:
				settings.gestureAction = 0;
				settings.goShortcutItem = 0;
				break;

			case 8:
				settings.gestureAction = 0;
				settings.goShortcutItem = 0;
				break;
		}
		deleteGestureSettings(gestureID);
		saveGestureSettings(gestureID, settings);

		return settings;
	}
	
	private GesturePrefs queryGestureSettings(int gestureID) {
		ContentResolver resolver = mContext.getContentResolver();
		// The selection filters on the gestureid column; for example, id 3 gives "gestureid = 3".
		String where = "gestureid = " + gestureID;
		Cursor cursor = null;
		try {
			cursor = resolver.query(SettingGestureUri.uri, null, where, null, null);
			if (cursor != null) {
				GesturePrefs gestureSettings = new GesturePrefs();
				gestureSettings.readFromCursor(cursor);
				// Only this second readFromCursor result decides whether the settings are returned
				// or null.
				boolean result = gestureSettings.readFromCursor(cursor);
				cursor.close();
				cursor = null;
				if (result) {
					return gestureSettings;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * Plain insert with no delete first; createGestureSettings is the path that clears the old row
	 * beforehand.
	 */
	public void saveGestureSettings(int gestureID , GesturePrefs settings) {
		ContentResolver resolver = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		settings.fillContentValues(values);
		try {
			resolver.insert(SettingGestureUri.uri, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every row whose gestureid equals the argument; errors are printed and ignored.
	 */
	public void deleteGestureSettings(int gestureID) {
		String where = "gestureid = " + gestureID;
		ContentResolver resolver = mContext.getContentResolver();
		try {
			resolver.delete(SettingGestureUri.uri, where, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Changes only rows that match the id; a missing row is not created here, and
	 * getGestureSettings is the method that creates one.
	 */
	public void updateGestureSettings(int gestureID , GesturePrefs settings) {
		String where = "gestureid = " + gestureID;
		ContentResolver resolver = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		settings.fillContentValues(values);
		try {
			resolver.update(SettingGestureUri.uri, values, where, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
