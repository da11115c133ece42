/*
 * Wraps a lazily opened SQLiteOpenHelper behind the Database interface. The file is created or
 * opened on the first query or write, and that is when onCreate and onLoadData run. Reads report
 * failure as a null cursor; writes report it as a DatabaseException that carries the cause.
 */
package com.sytadex.vos.db;

import java.util.ArrayList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A SQLite database named and versioned by the subclass. onCreate builds the tables; rows the
 * subclass adds to the container in onLoadData are inserted right after (each a
 * ContentValues with the table name under the key "table"). A version change drops and rebuilds
 * nothing: onUpgrade is left to subclasses.
 */
public abstract class BaseDatabase implements Database {

	private final SQLiteOpenHelper mHelper;

	public BaseDatabase(Context context, String name, int version) {
		// The helper uses the name and version passed here; this class never consults getName or
		// getVersion.
		mHelper = new SQLiteOpenHelper(context, name, null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				BaseDatabase.this.onCreate(db);
				ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
				onLoadData(rows);
				for (ContentValues row : rows) {
					// Copied so that removing the "table" key leaves the subclass's objects
					// unchanged. Every element must be a ContentValues, or this loop throws
					// ClassCastException.
					ContentValues values = new ContentValues(row);
					String table = values.getAsString("table");
					values.remove("table");
					// SQLiteDatabase.insert returns -1 instead of throwing on a failed row, so a
					// bad seed row does not stop the others.
					db.insert(table, null, values);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				BaseDatabase.this.onUpgrade(db, oldVersion, newVersion);
			}
		};
	}

	public abstract int getVersion();

	public abstract String getName();

	public abstract void onCreate(SQLiteDatabase db);

	/**
	 * For example, a ContentValues {table=advertcache, type=3} inserts one row with type 3 into
	 * advertcache.
	 */
	public abstract void onLoadData(ArrayList container);

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
		try {
			// Any failure, such as a table that does not exist, returns null, so callers must
			// check before using the cursor; closing the cursor is the caller's job.
			return mHelper.getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public long insert(String table, ContentValues values) throws DatabaseException {
		try {
			// Unlike insert, insertOrThrow throws on a constraint failure, which becomes a
			// DatabaseException.
			return mHelper.getWritableDatabase().insertOrThrow(table, null, values);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	@Override
	public int update(String table, ContentValues values, String selection, String[] selectionArgs)
			throws DatabaseException {
		try {
			return mHelper.getWritableDatabase().update(table, values, selection, selectionArgs);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	@Override
	public int delete(String table, String selection, String[] selectionArgs) throws DatabaseException {
		try {
			return mHelper.getWritableDatabase().delete(table, selection, selectionArgs);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	public void close() {
		mHelper.close();
	}
}
