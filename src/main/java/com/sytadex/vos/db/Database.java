/*
 * The table operations callers program against, with BaseDatabase as the implementation shown:
 * query returns a cursor, insert the new row id, update and delete the number of rows affected,
 * and only the writes declare DatabaseException.
 */
package com.sytadex.vos.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Table access the cloud data classes use.
 */
public interface Database {

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy);

	public long insert(String table, ContentValues values) throws DatabaseException;

	public int update(String table, ContentValues values, String selection, String[] selectionArgs)
			throws DatabaseException;

	public int delete(String table, String selection, String[] selectionArgs) throws DatabaseException;
}
