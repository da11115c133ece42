package com.elrilia.framework;

import android.database.sqlite.SQLiteDatabase;

/**
 * Lets the owner add initial rows to a newly created database.
 */
interface DatabaseCreateCallback {
	
	/**
	 * Called from onCreate() after the tables of a new database have been created.
	 * 
	 * @param db
	 * 			writable database
	 */
	public abstract void onCreateDatabase(SQLiteDatabase db);
}
