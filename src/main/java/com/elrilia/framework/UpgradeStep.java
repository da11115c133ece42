/*
 * Base for the migration steps: each subclass wraps one helper method, and false from upgrade
 * stops the loop in onUpgrade.
 */
package com.elrilia.framework;

import android.database.sqlite.SQLiteDatabase;

abstract class UpgradeStep {
	final LauncherDatabaseHelper helper;
	abstract boolean upgrade(SQLiteDatabase db);
	
	UpgradeStep(LauncherDatabaseHelper helper) {
		this.helper = helper;
	}
}
