package com.elrilia.framework;

import android.database.sqlite.SQLiteDatabase;

/**
 * Upgrade step class of adding icon blob column to dock&folder table.
 * 
 */
class IconBlobUpgrade extends UpgradeStep {

	final LauncherDatabaseHelper helper;

	IconBlobUpgrade(LauncherDatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}

	@Override
	boolean upgrade(SQLiteDatabase db) {
		return helper.addIconBlobColumns(db);
	}

}
