package com.elrilia.framework;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

import com.elrilia.data.RecentAppInfo;
import com.elrilia.data.ShortcutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Hiding an app in the drawer writes it to apphide and showing it again removes it; launching apps
 * records them in recentapp with their count, listed by launch time.
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenAndRecentAppsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private int rows(String table, String where) {
		Cursor c = app.getContentResolver().query(
				Uri.parse("content://com.elrilia.nextlauncher.os.settings/" + table), null, where, null, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	@Test
	public void hiddenAppsAreStoredAndRemoved() throws Exception {
		LauncherModel2 model = LauncherApplication.getModel();
		ShortcutInfo info = new ShortcutInfo();
		Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("a.b", "a.b.Main"));
		info.intent = intent;

		model.saveShortcut(info, true);
		// The apphide row is matched on the intent's toUri(0) form, so the stored intent string
		// must equal that form exactly.
		assertEquals(1, rows("apphide", "intent='" + intent.toUri(0) + "'"));

		// The check counts every apphide row, so this call must leave none behind.
		model.updateShortcutRecord(info, true);
		assertEquals(0, rows("apphide", null));
	}

	@Test
	public void launchedAppsAreCountedAndListedByTime() throws Exception {
		RecentAppManager recent = LauncherApplication.getRecentAppManager();
		Intent a = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("a.b", "a.b.A"));
		Intent b = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("a.b", "a.b.B"));
		// The sleeps keep the three launch times apart, which makes a the latest. a is saved
		// twice, so recentapp holds one row with launchCount 2 and two rows in all.
		recent.saveRecentApp(a);
		Thread.sleep(5);
		recent.saveRecentApp(b);
		Thread.sleep(5);
		recent.saveRecentApp(a);

		assertEquals(1, rows("recentapp", "launchCount=2"));
		assertEquals(2, rows("recentapp", null));
		List<?> list = recent.getRecentApps();
		assertEquals(2, list.size());
		// a was launched last and sits at index 1 of the two, so getRecentApps is expected to list
		// the oldest launch first.
		assertEquals(a.getComponent(), ((RecentAppInfo) list.get(1)).intent.getComponent());
	}
}
