/*
 * Migration step at index 17 of onUpgrade's list, so it moves version 18 to 19 by delegating to
 * addFollowShakeColumn.
 */
package com.elrilia.framework;

import android.database.sqlite.SQLiteDatabase;

class FollowShakeUpgrade extends UpgradeStep {

	final LauncherDatabaseHelper helper;
	FollowShakeUpgrade(LauncherDatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}
	
	@Override
	boolean upgrade(SQLiteDatabase db) {
		return helper.addFollowShakeColumn(db);
	}

}
