/*
 * Changes the shadow package manager's installed apps, sends the matching package broadcast to the
 * activity as the system would, and watches the drawer's adapter follow. Waits poll in 200 ms
 * idles, up to 50 rounds or ten seconds, and stop as soon as the change shows.
 */
package com.elrilia.nextlauncher.appdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.elrilia.data.ShortcutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An app installed while the drawer is open, or before it was ever opened, joins its grid; relabelled, it shows its new name; removed, it leaves. */
@RunWith(RobolectricTestRunner.class)
public class DrawerFollowsInstallTest extends DrawerJobTestBase {

	@Test
	public void newInstallJoinsTheOpenDrawer() throws Exception {
		NewAppdrawer3D drawer = openDrawer();
		assertEquals(-1, indexOf(drawer.allAppsView, notes));

		install(notes, "Notes", 0L);
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.notes")));
		for (int i = 0; i < 50 && indexOf(drawer.allAppsView, notes) < 0; i++) {
			idle(200);
		}
		assertTrue(indexOf(drawer.allAppsView, notes) >= 0);
	}

	@Test
	public void installBeforeTheDrawerWasOpenedJoinsIt() throws Exception {
		ComponentName maps = new ComponentName("org.example.maps", "org.example.maps.Main");
		// A fresh Launched replaces the base class's launcher and activity, so the install and its
		// broadcast arrive before any drawer has been opened.
		launched = new com.elrilia.nextlauncher.Launched();
		activity = launched.activity;
		install(maps, "Maps", 0L);
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.maps")));
		idle(1000);
		NewAppdrawer3D drawer = tapAppsEntry();
		assertTrue(indexOf(drawer.allAppsView, maps) >= 0);
	}

	@Test
	public void relabelledAppShowsItsNewNameAndARemovedOneLeaves() throws Exception {
		ComponentName jot = new ComponentName("org.example.jot", "org.example.jot.Main");
		install(jot, "Notes", 0L);
		NewAppdrawer3D drawer = openDrawer();
		AllAppsSlidingView grid = drawer.allAppsView;
		int count = grid.getAdapter().getCount();

		// Installing the same component under a new label stands for a relabel, announced as a
		// package change.
		install(jot, "Jottings", 0L);
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:org.example.jot")));
		for (int i = 0; i < 50 && !"Jottings".equals(titleOf(grid, jot)); i++) {
			idle(200);
		}
		assertEquals("Jottings", titleOf(grid, jot));

		shadowOf(activity.getPackageManager()).deletePackage("org.example.jot");
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.jot")));
		// The removal wait ends on any change of the adapter count. The asserts then require
		// exactly one entry fewer and no trace of the app.
		for (int i = 0; i < 50 && grid.getAdapter().getCount() == count; i++) {
			idle(200);
		}
		assertEquals(count - 1, grid.getAdapter().getCount());
		assertEquals(-1, indexOf(grid, jot));
	}

	private String titleOf(AllAppsSlidingView grid, ComponentName app) {
		int i = indexOf(grid, app);
		// Returns null when the app is not in the grid, so the wait keeps polling instead of
		// failing on a missing entry.
		return i < 0 ? null : String.valueOf(((ShortcutInfo) grid.getAdapter().getItem(i)).title);
	}
}
