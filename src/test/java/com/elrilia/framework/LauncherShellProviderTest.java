/*
 * Uses the launcher's settings provider only through ContentResolver; count queries a table and
 * fails if the provider returns no cursor. One test checks the rows seeded on first run. The other
 * inserts, updates, bulk-inserts and deletes recentapp and apphide rows while an observer counts
 * the change notifications.
 */
package com.elrilia.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * content://com.elrilia.nextlauncher.os.settings/&lt;table&gt; answers the four operations and the
 * "##" raw statements, and notifies observers; the first run has filled the default desktop.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherShellProviderTest {

	private static final String BASE = "content://com.elrilia.nextlauncher.os.settings/";

	private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();

	private int count(String table, String where) {
		Cursor c = cr.query(Uri.parse(BASE + table), null, where, null, null);
		assertNotNull(table, c);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	@Test
	public void firstRunFillsTheDefaultDesktop() {
		// Five screens are seeded, and exactly one of them has idx 4.
		assertEquals(5, count("screen", null));
		assertEquals(1, count("screen", "idx=4"));
		// the dock of default_workspace.xml: five of the launcher's own shortcuts
		assertEquals(5, count("dock", null));
		// the launcher's own shortcuts placed by <workspace> blocks need no installed package
		assertTrue(count("workspace", null) > 0);
	}

	@Test
	public void answersQueryInsertUpdateDeleteAndNotifies() {
		final Uri uri = Uri.parse(BASE + "recentapp");
		// A one-element array lets the anonymous observer raise a count that the test method can
		// read.
		final int[] changes = new int[1];
		// notifyForDescendants is true, so notifications on row URIs under recentapp are counted
		// too.
		cr.registerContentObserver(uri, true, new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange) {
				changes[0]++;
			}
		});
		ContentValues values = new ContentValues();
		values.put("intent", "#Intent;component=a.b/.C;end");
		values.put("launchCount", 1);
		values.put("launchTime", 10L);
		assertNotNull(cr.insert(uri, values));
		assertTrue(changes[0] > 0);

		ContentValues update = new ContentValues();
		update.put("launchCount", 3);
		// The whereArgs match the one row inserted above, so the update reports 1 changed row.
		assertEquals(1, cr.update(uri, update, "intent=?", new String[] { "#Intent;component=a.b/.C;end" }));
		assertEquals(1, count("recentapp", "launchCount=3"));

		// without values the selection is run as "##"-separated statements
		cr.update(uri, null, "update recentapp set launchCount=7##update recentapp set launchTime=20", null);
		assertEquals(1, count("recentapp", "launchCount=7 and launchTime=20"));

		// bulkInsert returns the number of rows added, two here.
		assertEquals(2, cr.bulkInsert(Uri.parse(BASE + "apphide"), new ContentValues[] {
				hidden("#Intent;component=x.y/.A;end"), hidden("#Intent;component=x.y/.B;end") }));
		assertEquals(2, count("apphide", null));

		// A delete with no selection clears recentapp, which holds only the one row at this point.
		assertEquals(1, cr.delete(uri, null, null));
		assertEquals(0, count("recentapp", null));
	}

	/**
	 * Builds values for an apphide row that carry only the intent string.
	 */
	private static ContentValues hidden(String intent) {
		ContentValues v = new ContentValues();
		v.put("intent", intent);
		return v;
	}
}
