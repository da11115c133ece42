/*
 * Persists download history in SQLite: a table of completed tasks keyed by task id and a table of
 * installed package names. It also keeps two preference values, the install state and a pending
 * APK path. The methods that touch the database synchronize on the singleton, so writes and cursor
 * reads do not overlap within this process. Completed tasks are rebuilt from rows as DownloadTask
 * objects already marked finished.
 */
package com.evrotia.go.gomarket.core.appgame.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 下载历史记录（已完成的任务）、已完成安装的包名，以及待安装的APK路径
 */
public class DownloadStore extends SQLiteOpenHelper {

	private static DownloadStore sInstance;

	private final SharedPreferences prefs;

	private DownloadStore(Context context) {
		// Version 1 with an empty onUpgrade, so the tables are only ever created in onCreate.
		super(context, "download_records.db", null, 1);
		prefs = context.getSharedPreferences("download_store", Context.MODE_PRIVATE);
	}

	public static synchronized DownloadStore getInstance(Context context) {
		if (sInstance == null && context != null) {
			sInstance = new DownloadStore(context.getApplicationContext());
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// query reads these columns by index, so their order must stay as declared.
		db.execSQL("CREATE TABLE records (_id INTEGER PRIMARY KEY, url TEXT, name TEXT, file TEXT, pkg TEXT, icon TEXT, size INTEGER, time INTEGER)");
		db.execSQL("CREATE TABLE finished (pkg TEXT PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 记下一个下载完成的任务
	 */
	public synchronized void addRecord(DownloadTask task) {
		ContentValues values = new ContentValues();
		values.put("_id", task.getTaskId());
		values.put("url", task.getUrl());
		// Column names differ from the getters: name holds the save path, pkg the description and
		// icon the title. query hands the values back by position.
		values.put("name", task.getSavePath());
		values.put("file", task.getFileName());
		values.put("pkg", task.getDescription());
		values.put("icon", task.getTitle());
		values.put("size", task.getDownloadedBytes());
		values.put("time", System.currentTimeMillis());
		// CONFLICT_REPLACE means finishing the same task id again overwrites its earlier row.
		getWritableDatabase().insertWithOnConflict("records", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized ArrayList query(String selection) {
		ArrayList list = new ArrayList();
		// selection is WHERE text with no bound arguments. null returns every row, newest first by
		// time.
		Cursor c = getReadableDatabase().query("records", null, selection, null, null, null, "time DESC");
		try {
			while (c.moveToNext()) {
				// Rows are read by position, _id through icon. The 0 passed here is not taken from
				// the row.
				DownloadTask task = new DownloadTask(c.getLong(0), c.getString(1), c.getString(2), c.getString(3),
						c.getString(4), 0, c.getString(5));
				task.setDownloadedBytes(c.getLong(6));
				task.setUpdateTime(c.getLong(7));
				task.setProgress(100);
				// Every rebuilt task is marked complete at 100 percent.
				task.setState(5);
				list.add(task);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public ArrayList getAllRecords() {
		return query(null);
	}

	public synchronized void deleteRecord(long id) {
		getWritableDatabase().delete("records", "_id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * 记下已安装完成的包名
	 */
	public synchronized void saveRecord(String packageName) {
		if (packageName == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("pkg", packageName);
		// CONFLICT_IGNORE keeps the first row, so saving the same package twice stores it once.
		getWritableDatabase().insertWithOnConflict("finished", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public synchronized ArrayList getRecentRecords() {
		ArrayList list = new ArrayList();
		// Returns all saved package names, in no guaranteed order.
		Cursor c = getReadableDatabase().query("finished", new String[] { "pkg" }, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				list.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void setInstallState(int state) {
		// commit writes synchronously, so the value is saved when this returns.
		prefs.edit().putInt("install_state", state).commit();
	}

	public int getInstallState() {
		// Returns 0 when no state has been saved.
		return prefs.getInt("install_state", 0);
	}

	public String getPendingApkPath() {
		return prefs.getString("pending_apk", null);
	}

	public void setPendingApkPath(String path) {
		prefs.edit().putString("pending_apk", path).commit();
	}
}
