/*
 * Upgrade step whose upgrade call is handed to the helper's addHideDockColumn, passing through its
 * boolean result.
 */
package com.elrilia.framework;

import android.database.sqlite.SQLiteDatabase;

class FavoritesTableStep extends UpgradeStep {

	final LauncherDatabaseHelper owner;
	FavoritesTableStep(LauncherDatabaseHelper owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	boolean upgrade(SQLiteDatabase db) {
		return owner.addHideDockColumn(db);
	}

	
}
