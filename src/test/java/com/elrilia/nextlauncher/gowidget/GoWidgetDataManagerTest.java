/*
 * Exercises GoWidgetDataManager against Robolectric's package manager, and GoWidgetBaseInfo
 * against an in-memory SQLite table. The first test installs packages before it builds the
 * manager, so it checks what the manager finds at construction apart from a package installed
 * later, which only addWidget brings in. The second test writes an info into ContentValues,
 * inserts and queries the row, and reads it into a fresh object, so writeObject and readObject
 * must use the columns that GoWidgetTable's create statement makes.
 */
package com.elrilia.nextlauncher.gowidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elrilia.data.uri.GoWidgetTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Installed go-widget packages are found and followed; a placed widget round-trips through the gowidget table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoWidgetDataManagerTest {

	/**
	 * Builds a package whose applicationInfo.className is the package name plus .ClockProvider.
	 * The first test expects the entry's provider class to be exactly that string and its
	 * versionName to be 1.2, so changing either value here means changing those assertions.
	 */
	private static PackageInfo pkg(String name) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.setLongVersionCode(3);
		info.versionName = "1.2";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.className = name + ".ClockProvider";
		return info;
	}

	@Test
	public void widgetPackagesAreFoundAddedAndRemoved() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).installPackage(pkg("com.elrilia.nextlauncher.widget.clock"));
		shadowOf(app.getPackageManager()).installPackage(pkg("com.example.notawidget"));
		GoWidgetDataManager manager = new GoWidgetDataManager(app);

		// Two packages are installed but only one entry is expected, so the manager is expected to
		// skip com.example.notawidget.
		assertEquals(1, manager.getWidgets().size());
		GoWidgetEntry clock = manager.getEntry("com.elrilia.nextlauncher.widget.clock");
		assertEquals("com.elrilia.nextlauncher.widget.clock.ClockProvider", clock.providerInfo.provider.getClassName());
		assertEquals("1.2", clock.versionName);
		assertEquals(1, manager.getStyles(clock).size());
		assertTrue(manager.getWidgetConfig("com.elrilia.nextlauncher.widget.clock", 0) != null);

		shadowOf(app.getPackageManager()).installPackage(pkg("com.elrilia.nextlauncher.widget.music"));
		// The music package was installed after construction. addWidget must return false for a
		// package that was never installed and true for the new one, which raises the count to
		// two.
		assertFalse(manager.addWidget("com.example.other"));
		assertTrue(manager.addWidget("com.elrilia.nextlauncher.widget.music"));
		assertEquals(2, manager.getWidgets().size());
		assertTrue(manager.removeWidget("com.elrilia.nextlauncher.widget.clock"));
		assertNull(manager.getRegistry().getWidget("com.elrilia.nextlauncher.widget.clock"));
	}

	@Test
	public void placedWidgetRoundTripsThroughTable() {
		// create(null) opens an in-memory database, so each run starts empty and the first queried
		// row is the one just inserted.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL(GoWidgetTable.createTableSql);
		GoWidgetBaseInfo info = new GoWidgetBaseInfo();
		// A negative id, a true is3d and a nonzero themeId show that signed and boolean values
		// survive the round trip, not only defaults.
		info.widgetId = -101;
		info.packageName = "com.elrilia.nextlauncher.widget.clock";
		info.layout = "clock_4x2";
		info.is3d = true;
		info.themeId = 5;
		ContentValues values = new ContentValues();
		info.writeObject(values, GoWidgetTable.tableName);
		db.insert(GoWidgetTable.tableName, null, values);

		Cursor c = db.query(GoWidgetTable.tableName, null, null, null, null, null, null);
		assertTrue(c.moveToFirst());
		GoWidgetBaseInfo read = new GoWidgetBaseInfo();
		read.readObject(c, GoWidgetTable.tableName);
		c.close();
		assertEquals(-101, read.widgetId);
		assertEquals("clock_4x2", read.layout);
		assertTrue(read.is3d);
		assertEquals(5, read.themeId);
	}
}
