/*
 * Migration step at index 5 of onUpgrade's list, so it moves version 6 to 7 by delegating to
 * addDockScreenColumn.
 */
package com.elrilia.framework;

import android.database.sqlite.SQLiteDatabase;

class DockScreenUpgrade extends UpgradeStep {

	final LauncherDatabaseHelper helper;
	DockScreenUpgrade(LauncherDatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}
	
	@Override
	boolean upgrade(SQLiteDatabase db) {
		return helper.addDockScreenColumn(db);
	}

}
