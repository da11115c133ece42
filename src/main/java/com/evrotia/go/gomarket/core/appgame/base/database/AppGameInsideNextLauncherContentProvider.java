/*
 * Exposes the app-game table through a ContentProvider. A static UriMatcher maps the authority's
 * "data" path to code 1 and "data/<number>" to code 2, and each method switches on that code.
 * onCreate builds the AppGameDatabase that the other methods use, so it must run before them.
 * Inserts and updates go to the table "appgametable" and then notify observers of the URI. A
 * DatabaseException is caught and its stack trace printed.
 */
package com.evrotia.go.gomarket.core.appgame.base.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class AppGameInsideNextLauncherContentProvider extends ContentProvider {

	private static final int APPGAME_ALL = 1;
	private static final int APPGAME_ONE = 2;
	/**
	 * The authority matches the one in AppGameColumns.CONTENT_URI, so that URI resolves to code 1.
	 */
	private static UriMatcher uriMatcher;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.elrilia.nextlauncher.com.evrotia.go.gomarket.core.appgame.base.database.rom.AppGameInsideNextLauncherContentProvider", "data", APPGAME_ALL);
		uriMatcher.addURI("com.elrilia.nextlauncher.com.evrotia.go.gomarket.core.appgame.base.database.rom.AppGameInsideNextLauncherContentProvider", "data/#", APPGAME_ONE);

	}
	private AppGameDatabase database = null;

	@Override
	public boolean onCreate() {
		database = new AppGameDatabase(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor cursor = null;
		switch (uriMatcher.match(uri)) {
			case APPGAME_ALL :
				// Returns all rows and columns of the table; projection, selection and sort
				// arguments are not passed on.
				cursor = queryAll();
				break;
			case APPGAME_ONE :
				break;
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		// Code 1 gives a dir MIME type, code 2 an item type, and any other URI an error type.
		switch (uriMatcher.match(uri)) {
			case APPGAME_ALL :
				type = "vnd.android.cursor.dir/vnd.com.evrotia.go.gomarket.core.appgame.base.database.AppGameInsideNextLauncherContentProvider";
				break;
			case APPGAME_ONE :
				type = "vnd.android.cursor.item/vnd.com.evrotia.go.gomarket.core.appgame.base.database.AppGameInsideNextLauncherContentProvider";
				break;
			default :
				type = "vnd.android.cursor.error/vnd.com.evrotia.go.gomarket.core.appgame.base.database.AppGameInsideNextLauncherContentProvider";
				break;
		}

		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri inserted = null;
		switch (uriMatcher.match(uri)) {
			case APPGAME_ALL :
				insertValues(values);
				// Returns the collection URI rather than a row URI, since insertValues returns no
				// row id.
				getContext().getContentResolver().notifyChange(uri, null);
				inserted = uri;
				break;
			case APPGAME_ONE :
				break;
			default :
				break;
		}

		return inserted;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int deleted = 0;
		switch (uriMatcher.match(uri)) {
			case APPGAME_ALL :
				break;
			case APPGAME_ONE :

				break;
			default :
				break;
		}

		return deleted;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int updated = 0;
		switch (uriMatcher.match(uri)) {
			case APPGAME_ALL :
				try {
					// The count stays 0 if the database throws.
					updated = database.update("appgametable", values, selection, selectionArgs);
				} catch (DatabaseException e) {
					e.printStackTrace();
				}
				getContext().getContentResolver().notifyChange(uri, null);
				break;
			case APPGAME_ONE :
				break;
			default :
				break;
		}
		return updated;
	}

	public void insertValues(ContentValues values) {
		try {
			database.insert("appgametable", values);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public int updateValues(ContentValues values) {
		int updated = 0;
		try {
			// Same as the code-1 update path but with no selection or arguments; returns 0 if the
			// database throws.
			updated = database.update("appgametable", values, null, null);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
		return updated;
	}

	public Cursor queryAll() {
		return database.query("appgametable", null, null, null, null, null, null);
	}

}
