/*
 * Migration step at index 6 of onUpgrade's list, so it moves version 7 to 8 by delegating to
 * addLandscapeGridColumns.
 */
package com.elrilia.framework;

import android.database.sqlite.SQLiteDatabase;

class LandscapeGridUpgrade extends UpgradeStep {

	final LauncherDatabaseHelper helper;
	LandscapeGridUpgrade(LauncherDatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}
	
	@Override
	boolean upgrade(SQLiteDatabase db) {
		return helper.addLandscapeGridColumns(db);
	}

}
