/*
 * Base for an operation run against an SQLiteDatabase, keeping the owning AppGameDatabase for
 * subclasses.
 */
package com.evrotia.go.gomarket.core.appgame.base.database;

import android.database.sqlite.SQLiteDatabase;

abstract class DatabaseOperation {
	
	final AppGameDatabase database;

	DatabaseOperation(AppGameDatabase d) {
		database = d;
	}
	
	abstract boolean execute(SQLiteDatabase db);
}
