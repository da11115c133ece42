/*
 * Reorders the drawer's grid through its menu: item 4 is opened first and the next item picks the
 * order. The result is read as the relative adapter positions of chosen apps, after two seconds of
 * idling so the reorder can settle.
 */
package com.elrilia.nextlauncher.appdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.elrilia.data.ShortcutInfo;
import com.elrilia.nextlauncher.appdrawer.resolution.ResolutionManager;
import com.elrilia.nextlauncher.pref.PreferenceDataManager;
import com.go.gl.view.GLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer menu's "install time ascending" reorders the grid and keeps the choice. */
@RunWith(RobolectricTestRunner.class)
public class AppSortTest extends DrawerJobTestBase {

	@Test
	public void sortByInstallTimeReordersAndIsKept() throws Exception {
		ComponentName zeta = new ComponentName("org.example.zeta", "org.example.zeta.Main");
		install(notes, "Alpha notes", 200000000000L);
		install(zeta, "Zeta", 100000000000L);
		NewAppdrawer3D drawer = openDrawer();
		AllAppsSlidingView grid = drawer.allAppsView;
		// Before any sort, "Alpha notes" comes ahead of "Zeta", even though Zeta has the older
		// install time.
		assertTrue(indexOf(grid, notes) < indexOf(grid, zeta));

		menuItem(drawer, 4);
		menuItem(drawer, 5);
		idle(2000);
		assertTrue(indexOf(grid, zeta) < indexOf(grid, notes));
		// The chosen order is also persisted: the widget settings report sort type 2.
		assertEquals(2, PreferenceDataManager.getInstance(activity).fetchWidgetSettings().getSortType());
	}

	/**
	 * Three sorts from the menu in a row each reorder the grid (newest first, by name, oldest
	 * first); after them a finger's swipe turns the page and a tap on an app starts it.
	 */
	@Test
	public void threeSortsInARowLeaveTheDrawerTakingTouches() throws Exception {
		ComponentName[] apps = new ComponentName[26];
		for (int i = 0; i < apps.length; i++) {
			apps[i] = new ComponentName("org.example.app" + i, "org.example.app" + i + ".Main");
			// Install times are distinct, one to 26 billion, because 11 and 26 share no factor. A
			// (i = 0) gets 6. J (i = 9) gets 104 % 26 + 1 = 1, the oldest. Q (i = 16) gets 181 %
			// 26 + 1 = 26, the newest.
			install(apps[i], "App " + (char) ('A' + i), ((i * 11 + 5) % 26 + 1) * 1000000000L);
		}
		NewAppdrawer3D drawer = openDrawer();
		AllAppsSlidingView grid = drawer.allAppsView;
		// the menu's item, then apps A, J and Q in the order it gives them: Q is the newest, J the oldest
		int[][] sorts = {{6, 16, 0, 9}, {7, 0, 9, 16}, {5, 9, 0, 16}};
		for (int[] sort : sorts) {
			menuItem(drawer, 4);
			menuItem(drawer, sort[0]);
			idle(2000);
			assertTrue(indexOf(grid, apps[sort[1]]) < indexOf(grid, apps[sort[2]]));
			assertTrue(indexOf(grid, apps[sort[2]]) < indexOf(grid, apps[sort[3]]));
		}

		swipeLeft(grid);
		assertEquals(grid.getWidth(), grid.getScreenScroller().getScroll());
		// In child order, index rows × cols is the first icon after a full first page, the one the
		// swipe brought into view.
		GLView app = grid.getChildAt(ResolutionManager.getInstance().getCurrentRow(activity)
				* ResolutionManager.getInstance().getCurrentCol(activity));
		tapApp(grid, app);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(((ShortcutInfo) app.getTag()).componentName, started.getComponent());
	}
}
