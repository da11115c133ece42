/*
 * Migration step at index 8 of onUpgrade's list, so it moves version 9 to 10 by delegating to
 * addCustomIconColumns.
 */
package com.elrilia.framework;

import android.database.sqlite.SQLiteDatabase;

class CustomIconUpgrade extends UpgradeStep {

	final LauncherDatabaseHelper helper;
	CustomIconUpgrade(LauncherDatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}
	
	@Override
	boolean upgrade(SQLiteDatabase db) {
		return helper.addCustomIconColumns(db);
	}

}
