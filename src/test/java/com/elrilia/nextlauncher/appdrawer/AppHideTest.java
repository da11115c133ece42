/*
 * Runs the drawer menu's item 3 twice over the same ticked app. The first pass takes the app out
 * of the grid and leaves one entry in AppInfoManager's list. The second pass puts the app back and
 * empties that list.
 */
package com.elrilia.nextlauncher.appdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer menu's "hide" takes a ticked app out of the grid; unticking brings it back. */
@RunWith(RobolectricTestRunner.class)
public class AppHideTest extends DrawerJobTestBase {

	@Test
	public void hideAndUnhide() throws Exception {
		install(notes, "Notes", 0L);
		NewAppdrawer3D drawer = openDrawer();
		menuItem(drawer, 3);
		pickInList(notes);
		assertEquals(-1, indexOf(drawer.allAppsView, notes));
		assertEquals(1, AppInfoManager.getInstance().getAllItems().size());

		menuItem(drawer, 3);
		pickInList(notes);
		assertTrue(indexOf(drawer.allAppsView, notes) >= 0);
		assertEquals(0, AppInfoManager.getInstance().getAllItems().size());
	}
}
