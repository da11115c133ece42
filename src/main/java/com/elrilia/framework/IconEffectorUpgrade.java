/*
 * Migration step at index 15 of onUpgrade's list, so it moves version 16 to 17 by delegating to
 * addIconEffectorColumns.
 */
package com.elrilia.framework;

import android.database.sqlite.SQLiteDatabase;

class IconEffectorUpgrade extends UpgradeStep {

	final LauncherDatabaseHelper helper;
	IconEffectorUpgrade(LauncherDatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}
	
	@Override
	boolean upgrade(SQLiteDatabase db) {
		return helper.addIconEffectorColumns(db);
	}

}
