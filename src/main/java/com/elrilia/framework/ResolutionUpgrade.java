package com.elrilia.framework;

import android.database.sqlite.SQLiteDatabase;

/**
 * Upgrade step class of adding resolution table and screen strength effect column to database.
 *
 */
class ResolutionUpgrade extends UpgradeStep {

	final LauncherDatabaseHelper helper;
	ResolutionUpgrade(LauncherDatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}
	
	@Override
	boolean upgrade(SQLiteDatabase db) {
		return helper.createResolutionTable(db);
	}

}
