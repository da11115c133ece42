/*
 * Process-wide wrapper around a DatabaseHelper that forwards table queries, inserts and deletes.
 * It also loads two widget flags from the "tutorial" preferences when it is built. getInstance
 * creates the single instance on the first call under the class lock; later calls return that
 * instance whatever context they pass.
 */
package com.evrotia.go.gomarket.core.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evrotia.go.gomarket.core.appgame.base.database.DatabaseException;

public class LocalDataStore {
	private static LocalDataStore instance;
	private static boolean replacedOldWidget = true;
	private static boolean replacedAllWidget = false;

	public static final synchronized LocalDataStore getInstance(Context save) {
		if (instance == null) {
			instance = new LocalDataStore(save);
		}
		return instance;
	}

	public static final Object lock = new Object();

	private Context context;
	private int version;
	private String name;
	private DatabaseHelper database;

	private LocalDataStore(Context context) {
		this.context = context;
		version = DatabaseHelper.schemaVersion();
		name = DatabaseHelper.databaseFileName();
		database = new DatabaseHelper(context, name, version);

		// Runs once per instance, so the static flags hold the preference values as read at first
		// creation; later preference changes are not re-read here.
		loadSettings();
	}

	private void loadSettings() {
		SharedPrefs prefs = new SharedPrefs(context, "tutorial",
				Context.MODE_PRIVATE);
		replacedOldWidget = prefs.getBoolean("already_replace_old_widget", true);
		replacedAllWidget = prefs
				.getBoolean("already_replace_all_gostore_widget", false);
	}

	public Cursor query(String tableName) {
		return database.queryTable(tableName, null, null, null, null);
	}

	public void delete(String tableName, String where) {
		// A DatabaseException from delete or insert is printed and swallowed, so callers get no
		// signal that nothing changed.
		try {
			database.delete(tableName, where, null);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public void insert(String tableName, ContentValues initialValues) {
		try {
			database.insert(tableName, initialValues);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as query, for the fixed statisticsapp table.
	 */
	public Cursor queryStatistics() {
		return database.queryTable("statisticsapp", null, null, null, null);
	}
}
