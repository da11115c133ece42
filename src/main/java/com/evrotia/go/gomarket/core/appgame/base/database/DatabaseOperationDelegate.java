/*
 * Operation that forwards execute to AppGameDatabase.execute, passing the same SQLiteDatabase and
 * returning its boolean result.
 */
package com.evrotia.go.gomarket.core.appgame.base.database;

import android.database.sqlite.SQLiteDatabase;

class DatabaseOperationDelegate extends DatabaseOperation {

	final AppGameDatabase targetDatabase;
	
	DatabaseOperationDelegate(AppGameDatabase d) {
		super(d);
		targetDatabase = d;
	}

	@Override
	boolean execute(SQLiteDatabase db) {
		return targetDatabase.execute(db);
	}

}
