package com.elrilia.framework;

import android.database.sqlite.SQLiteDatabase;

/**
 * Upgrade step class of adding search history table, folder effect columns and icon text column to database.
 * 
 *
 */
class SearchHistoryUpgrade extends UpgradeStep {

	final LauncherDatabaseHelper helper;
	SearchHistoryUpgrade(LauncherDatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}
	
	@Override
	boolean upgrade(SQLiteDatabase db) {
		return helper.addSearchAndFolderEffector(db);
	}

}
