package com.elrilia.framework;

import android.database.sqlite.SQLiteDatabase;

/**
 * Upgrade step class of adding the scroll type and icon model to database.
 * 
 */
class IconModelUpgrade extends UpgradeStep {

	final LauncherDatabaseHelper helper;
	IconModelUpgrade(LauncherDatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}
	
	@Override
	boolean upgrade(SQLiteDatabase db) {
	
		return helper.addScrollTypeAndIconModel(db);
	}
}
