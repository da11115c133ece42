/*
 * Migration step at index 7 of onUpgrade's list, so it moves version 8 to 9 by delegating to
 * addAppDrawerDockColumn.
 */
package com.elrilia.framework;

import android.database.sqlite.SQLiteDatabase;

class AppDrawerDockUpgrade extends UpgradeStep {

	final LauncherDatabaseHelper helper;
	AppDrawerDockUpgrade(LauncherDatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}
	
	@Override
	boolean upgrade(SQLiteDatabase db) {
		return helper.addAppDrawerDockColumn(db);
	}

}
