package com.elrilia.framework;

import android.database.sqlite.SQLiteDatabase;

/**
 * Upgrade step class of adding folder sort type table.
 * 
 *
 */
class SortTypeUpgrade extends UpgradeStep {

	final LauncherDatabaseHelper helper;
	SortTypeUpgrade(LauncherDatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}
	
	@Override
	boolean upgrade(SQLiteDatabase db) {
		return helper.addSortTypeTable(db);
	}

}
