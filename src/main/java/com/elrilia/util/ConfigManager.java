/*
 * All reads and writes go through the SharedPreferences opened last. open, init or load must be
 * called before any get or put, because prefs stays null until then. Opening another name switches
 * every caller of the shared instance to that file.
 */
package com.elrilia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One shared instance over a named SharedPreferences file (the launcher uses "desk"). open, init
 * and load are the same call under the names its callers use; each write is committed at once.
 */
public class ConfigManager {

	private static ConfigManager instance;

	private SharedPreferences prefs;
	private String name;
	private int mode;

	public synchronized static ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	public void open(Context context, int mode, String name) {
		this.name = name;
		this.mode = mode;
		prefs = context.getSharedPreferences(name, mode);
	}

	public void init(Context context, int mode, String name) {
		open(context, mode, name);
	}

	public void load(Context context, int mode, String name) {
		open(context, mode, name);
	}

	/**
	 * Opens the last file again, so values written by another editor are seen.
	 */
	public void reload(Context context) {
		if (name != null) {
			// Does nothing before the first open, since no name or mode is known yet.
			open(context, mode, name);
		}
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// commit writes synchronously before returning; the same holds for putBoolean.
		prefs.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}
}
