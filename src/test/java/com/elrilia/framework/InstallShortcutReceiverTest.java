/*
 * Sends INSTALL_SHORTCUT broadcasts from the application and counts the workspace rows whose
 * intent contains the target component, to see whether the receiver stored the shortcut. install
 * puts the shortcut intent and name in the broadcast's extras and idles the main looper, so the
 * receiver has run before the rows are counted.
 */
package com.elrilia.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Another app's INSTALL_SHORTCUT broadcast, with the launcher not showing, puts the shortcut into a
 * free slot of the desktop; the launcher's own packages are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallShortcutReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private int rowsWith(ComponentName cn) {
		Cursor c = app.getContentResolver().query(
				Uri.parse("content://com.elrilia.nextlauncher.os.settings/workspace"), null,
				"intent like ?", new String[] { "%" + cn.flattenToShortString() + "%" }, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	private void install(ComponentName cn, String name) {
		Intent target = new Intent(Intent.ACTION_MAIN).setComponent(cn);
		Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		install.putExtra("android.intent.extra.shortcut.INTENT", target);
		install.putExtra("android.intent.extra.shortcut.NAME", name);
		app.sendBroadcast(install);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void shortcutIsAddedToAFreeSlot() {
		ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
		install(notes, "Notes");
		assertEquals(1, rowsWith(notes));

		// This component is in the launcher's own package, which the receiver refuses, so no row
		// may appear.
		ComponentName own = new ComponentName("com.elrilia.nextlauncher.os", "com.elrilia.nextlauncher.LauncherActivity");
		install(own, "Launcher");
		assertEquals(0, rowsWith(own));
	}
}
