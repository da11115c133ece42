package com.elrilia.nextlauncher.appdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;

import com.elrilia.nextlauncher.pref.PreferenceDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J3: the drawer menu's "install time ascending" reorders the grid and keeps the choice. */
@RunWith(RobolectricTestRunner.class)
public class AppSortTest extends DrawerJobTestBase {

	@Test
	public void sortByInstallTimeReordersAndIsKept() throws Exception {
		ComponentName zeta = new ComponentName("org.example.zeta", "org.example.zeta.Main");
		install(notes, "Alpha notes", 200000000000L);
		install(zeta, "Zeta", 100000000000L);
		NewAppdrawer3D drawer = openDrawer();
		AllAppsSlidingView grid = drawer.allAppsView;
		assertTrue(indexOf(grid, notes) < indexOf(grid, zeta));

		menuItem(drawer, 4);
		menuItem(drawer, 5);
		idle(2000);
		assertTrue(indexOf(grid, zeta) < indexOf(grid, notes));
		assertEquals(2, PreferenceDataManager.getInstance(activity).fetchWidgetSettings().getSortType());
	}
}
