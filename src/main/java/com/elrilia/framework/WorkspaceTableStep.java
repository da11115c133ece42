/*
 * Upgrade step whose upgrade call is handed to the owning helper's addCalculateAndIconMenuEffect,
 * returning that method's boolean result unchanged.
 */
package com.elrilia.framework;

import android.database.sqlite.SQLiteDatabase;

class WorkspaceTableStep extends  UpgradeStep {

	final LauncherDatabaseHelper owner;
	WorkspaceTableStep(LauncherDatabaseHelper owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	boolean upgrade(SQLiteDatabase db) {
		return owner.addCalculateAndIconMenuEffect(db);
	}

	
}
