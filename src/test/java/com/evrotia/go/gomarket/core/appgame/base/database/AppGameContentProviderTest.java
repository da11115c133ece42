/*
 * Mounts AppGameInsideNextLauncherContentProvider in Robolectric under the authority of
 * AppGameColumns.CONTENT_URI and reaches it only through a ContentResolver. The settings table
 * starts with one seeded row whose traffic-saving value is 2. An update through
 * SettingTable.contentUri changes that row, while a query on a single-row path and a delete on the
 * base URI do nothing.
 */
package com.evrotia.go.gomarket.core.appgame.base.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.evrotia.go.gomarket.core.appgame.base.setting.SettingsConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The store's settings provider answers on its "data" path and ignores the rest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppGameContentProviderTest {

	private ContentResolver resolver;

	@Before
	public void setUp() {
		// Registering the provider under the authority taken from CONTENT_URI lets the resolver
		// route both SettingTable.contentUri and the appended-path URI to this provider.
		Robolectric.setupContentProvider(AppGameInsideNextLauncherContentProvider.class,
				AppGameColumns.CONTENT_URI.getAuthority());
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	/**
	 * Reads the traffic-saving column of the only row. It fails if the table holds anything but
	 * exactly one row, and the finally block closes the cursor even when that assertion throws.
	 */
	private int mode() {
		Cursor c = resolver.query(SettingTable.contentUri, null, null, null, null);
		try {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			return c.getInt(c.getColumnIndex(SettingsConstants.trafficSavingKey));
		} finally {
			c.close();
		}
	}

	@Test
	public void seededRowIsReadAndUpdated() {
		assertEquals(2, mode());
		ContentValues values = new ContentValues();
		values.put(SettingsConstants.trafficSavingKey, 0);
		// The update has no selection, so it covers every row; a count of 1 confirms the seeded
		// row is the only one.
		assertEquals(1, resolver.update(SettingTable.contentUri, values, null, null));
		assertEquals(0, mode());
	}

	@Test
	public void singleRowPathAnswersNothing() {
		Uri one = Uri.withAppendedPath(AppGameColumns.CONTENT_URI, "1");
		// On the path with "1" appended, the query returns null rather than an empty cursor, and
		// the delete reports 0 rows.
		assertNull(resolver.query(one, null, null, null, null));
		assertEquals(0, resolver.delete(AppGameColumns.CONTENT_URI, null, null));
	}
}
