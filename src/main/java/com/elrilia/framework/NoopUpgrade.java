/*
 * Migration step at index 4 of onUpgrade's list, moving version 5 to 6 without any schema change.
 */
package com.elrilia.framework;

import android.database.sqlite.SQLiteDatabase;

class NoopUpgrade extends UpgradeStep {
	final LauncherDatabaseHelper helper;
	NoopUpgrade(LauncherDatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}

	@Override
	boolean upgrade(SQLiteDatabase db) {
		return helper.doNothing(db);
	}

}
