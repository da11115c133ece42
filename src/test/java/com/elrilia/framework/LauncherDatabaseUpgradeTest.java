/*
 * Makes a current launcher.db through the helper's non-public constructor, then takes it back by
 * hand to the version 18 layout with one SettingApp grid row. Constructing the helper a second
 * time runs the upgrade path. That path must add back the removed columns, rebuild the resolution
 * table from SettingApp's portrait and landscape grids and leave the file at version 20.
 */
package com.elrilia.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A launcher.db of version 18 is taken step by step to version 20: the follow-shake column, then
 * the strength-effect column and the resolution table filled from the drawer's grid.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherDatabaseUpgradeTest {

	@Test
	public void version18IsUpgradedTo20() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String path = context.getDatabasePath("launcher.db").getPath();
		Class<?> helperClass = Class.forName("com.elrilia.framework.LauncherDatabaseHelper");
		Constructor<?> ctor = helperClass.getDeclaredConstructor(Context.class,
				Class.forName("com.elrilia.framework.DatabaseCreateCallback"));
		// The constructor is not public, so it is made accessible before use; the callback
		// argument is always passed as null.
		ctor.setAccessible(true);
		// the helper makes a version 20 file (the provider does the same on first use); take it
		// back to what version 18 held
		ctor.newInstance(context, null);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("drop table resolution");
		db.execSQL("alter table SettingScreen drop column strength_effect");
		db.execSQL("alter table SettingScreen drop column icon_follow_shake");
		db.delete("SettingApp", null, null);
		// Portrait 5 rows by 4 columns and landscape 3 by 6 are all different, so each resolution
		// row can be traced to the orientation it came from.
		ContentValues app = new ContentValues();
		app.put("rownum", 5);
		app.put("colnum", 4);
		app.put("rownum_landscape", 3);
		app.put("colnum_landscape", 6);
		db.insert("SettingApp", null, app);
		// Setting version 18 is what makes the next construction upgrade from 18 rather than
		// create or keep the file.
		db.setVersion(18);
		db.close();

		ctor.newInstance(context, null);

		db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		try {
			assertEquals(20, db.getVersion());
			// The query throws if either column was not added back; the cursor is never read.
			Cursor c = db.rawQuery("select icon_follow_shake, strength_effect from SettingScreen", null);
			c.close();
			// Ordering by height descending puts the taller, portrait row first, which must carry
			// 5 by 4, followed by the landscape row with 3 by 6.
			c = db.rawQuery("select app_current_row, app_current_col from resolution order by height desc", null);
			assertEquals(2, c.getCount());
			assertTrue(c.moveToFirst());
			assertEquals(5, c.getInt(0));
			assertEquals(4, c.getInt(1));
			assertTrue(c.moveToNext());
			assertEquals(3, c.getInt(0));
			assertEquals(6, c.getInt(1));
			c.close();
		} finally {
			db.close();
		}
	}
}
