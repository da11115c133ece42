/*
 * Migration step at index 3 of onUpgrade's list, so it moves version 4 to 5 by delegating to
 * updateRowColumnMax.
 */
package com.elrilia.framework;

import android.database.sqlite.SQLiteDatabase;

class GridUpgrade extends UpgradeStep {
	final LauncherDatabaseHelper helper;

	GridUpgrade(LauncherDatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}

	@Override
	boolean upgrade(SQLiteDatabase db) {
		return helper.updateRowColumnMax(db);
	}
}
