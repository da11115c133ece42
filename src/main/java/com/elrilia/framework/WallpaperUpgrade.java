/*
 * Migration step at index 9 of onUpgrade's list, so it moves version 10 to 11 by delegating to
 * setDesktopWallpaper.
 */
package com.elrilia.framework;

import android.database.sqlite.SQLiteDatabase;

class WallpaperUpgrade extends UpgradeStep {

	final LauncherDatabaseHelper helper;
	WallpaperUpgrade(LauncherDatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}
	
	@Override
	boolean upgrade(SQLiteDatabase db) {
		return helper.setDesktopWallpaper(db);
	}

}
