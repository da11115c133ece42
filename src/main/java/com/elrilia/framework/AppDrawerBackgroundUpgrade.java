/*
 * Migration step at index 16 of onUpgrade's list, so it moves version 17 to 18 by delegating to
 * addAppDrawerBackgroundColumns.
 */
package com.elrilia.framework;

import android.database.sqlite.SQLiteDatabase;

class AppDrawerBackgroundUpgrade extends UpgradeStep {

	final LauncherDatabaseHelper helper;
	AppDrawerBackgroundUpgrade(LauncherDatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}
	
	@Override
	boolean upgrade(SQLiteDatabase db) {
		return helper.addAppDrawerBackgroundColumns(db);
	}

}
