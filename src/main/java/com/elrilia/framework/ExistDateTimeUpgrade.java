package com.elrilia.framework;

import android.database.sqlite.SQLiteDatabase;

/**
 * Upgrade step class of adding the dateTime exist info of folder.
 *
 */
class ExistDateTimeUpgrade extends UpgradeStep {

	final LauncherDatabaseHelper helper;
	ExistDateTimeUpgrade(LauncherDatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}
	
	@Override
	boolean upgrade(SQLiteDatabase db) {
		return helper.addExistDateTimeColumn(db);
	}

}
