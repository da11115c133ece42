/*
 * Migration step at index 10 of onUpgrade's list, so it moves version 11 to 12 by delegating to
 * addScreenLockedColumn.
 */
package com.elrilia.framework;

import android.database.sqlite.SQLiteDatabase;

class ScreenLockUpgrade extends UpgradeStep {

	final LauncherDatabaseHelper helper;
	ScreenLockUpgrade(LauncherDatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}
	
	@Override
	boolean upgrade(SQLiteDatabase db) {
		return helper.addScreenLockedColumn(db);
	}

}
