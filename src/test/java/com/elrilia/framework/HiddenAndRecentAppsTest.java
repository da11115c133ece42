package com.elrilia.framework;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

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
		Object model = app.getClass().getMethod("getModel").invoke(null);
		Class<?> infoClass = Class.forName("com.elrilia.data.ShortcutInfo");
		Object info = infoClass.getDeclaredConstructor().newInstance();
		Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("a.b", "a.b.Main"));
		infoClass.getField("intent").set(info, intent);

		model.getClass().getMethod("saveShortcut", infoClass, boolean.class).invoke(model, info, true);
		assertEquals(1, rows("apphide", "intent='" + intent.toUri(0) + "'"));

		model.getClass().getMethod("updateShortcutRecord", infoClass, boolean.class).invoke(model, info, true);
		assertEquals(0, rows("apphide", null));
	}

	@Test
	public void launchedAppsAreCountedAndListedByTime() throws Exception {
		Object recent = app.getClass().getMethod("getRecentAppManager").invoke(null);
		java.lang.reflect.Method save = recent.getClass().getMethod("saveRecentApp", Intent.class);
		Intent a = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("a.b", "a.b.A"));
		Intent b = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("a.b", "a.b.B"));
		save.invoke(recent, a);
		Thread.sleep(5);
		save.invoke(recent, b);
		Thread.sleep(5);
		save.invoke(recent, a);

		assertEquals(1, rows("recentapp", "launchCount=2"));
		assertEquals(2, rows("recentapp", null));
		List<?> list = (List<?>) recent.getClass().getMethod("getRecentApps").invoke(recent);
		assertEquals(2, list.size());
		Object last = list.get(1);
		assertEquals(a.getComponent(), ((Intent) last.getClass().getField("intent").get(last)).getComponent());
	}
}
