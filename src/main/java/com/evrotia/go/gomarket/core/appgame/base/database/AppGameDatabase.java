/*
 * Opens the store's settings database "appgame.db" at version 1, creating its single-row table
 * with default values on first open. insert and update go through the writable database and wrap
 * any failure in DatabaseException, while query reads through the readable database and lets
 * exceptions pass.
 */
package com.evrotia.go.gomarket.core.appgame.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrotia.go.gomarket.core.appgame.base.setting.SettingsConstants;

/**
 * 应用中心设置库：appgametable只有一行，建表时写入默认值
 */
public class AppGameDatabase extends SQLiteOpenHelper {

	public AppGameDatabase(Context context) {
		super(context, "appgame.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The creation work is handed to DatabaseOperationDelegate along with this helper; execute
		// below holds the two SQL statements that create the table and write its default row.
		new DatabaseOperationDelegate(this).execute(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 建表并写入默认行
	 */
	boolean execute(SQLiteDatabase db) {
		// The table must exist before the default row can be inserted, so the order of these two
		// statements matters.
		db.execSQL(SettingsConstants.createTableWithVersionSql);
		db.execSQL(SettingsConstants.insertDefaultSql);
		return true;
	}

	public long insert(String table, ContentValues values) throws DatabaseException {
		try {
			// insertOrThrow returns the new row id, and its exception is rethrown as
			// DatabaseException rather than swallowed.
			return getWritableDatabase().insertOrThrow(table, null, values);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	public int update(String table, ContentValues values, String selection, String[] selectionArgs)
			throws DatabaseException {
		try {
			return getWritableDatabase().update(table, values, selection, selectionArgs);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}
}
