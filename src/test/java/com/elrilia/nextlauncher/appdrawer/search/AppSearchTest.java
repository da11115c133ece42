/*
 * Checks the drawer's search through the running launcher. searchFor opens the drawer, opens the
 * search from the drawer menu and types text, then returns the results grid found by its id in the
 * activity. One test follows a result through a tap, the market button, Back and a reopening; the
 * other removes a listed package through the shadow package manager and a broadcast, then waits
 * for the results to shrink. Apps must be installed before searchFor, since opening the drawer
 * waits for them.
 */
package com.elrilia.nextlauncher.appdrawer.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.elrilia.nextlauncher.appdrawer.DrawerJobTestBase;
import com.elrilia.nextlauncher.appdrawer.NewAppdrawer3D;
import com.elrilia.nextlauncher.os.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawer's search finds an app by name, keeps it in history and searches the market; an app
 * removed while it shows leaves its results.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSearchTest extends DrawerJobTestBase {

	/**
	 * Kept from searchFor so a test can reopen the search on the same drawer after Back.
	 */
	private NewAppdrawer3D drawer;

	/** From the launcher's start, opens the drawer's search and types the text: the results shown. */
	private GridView searchFor(String text) throws Exception {
		drawer = openDrawer();
		// The drawer menu's second child is the one these tests use to show the search.
		menuItem(drawer, 1);
		((EditText) activity.findViewById(R.id.editText)).setText(text);
		// Half a second of looper time lets the typed text's results reach the grid before it is
		// read.
		idle(500);
		return (GridView) activity.findViewById(R.id.gridview);
	}

	@Test
	public void searchFindsKeepsHistoryAndSearchesMarket() throws Exception {
		install(notes, "Notes", 0L);
		install(new ComponentName("org.example.clock", "org.example.clock.Main"), "Clock", 0L);
		GridView results = searchFor("NOT");
		// "NOT" matches Notes regardless of case, and Clock has no such run of letters, so there
		// is exactly one result.
		assertEquals(1, results.getAdapter().getCount());
		SearchItem found = (SearchItem) results.getAdapter().getItem(0);
		assertEquals(notes, found.info.componentName);
		// matchLength equals the length of the typed text, 3 for "NOT".
		assertEquals(3, found.matchLength);

		// Uses this file's own tap, with grid-local coordinates and no scroll offset; the first
		// child is the only result.
		tap(results, results.getChildAt(0));
		idle(1000);
		assertEquals(notes, shadowOf(activity).getNextStartedActivity().getComponent());

		// Once text has been typed, clearBtn starts a market search for that text, as the next
		// lines check.
		activity.findViewById(R.id.clearBtn).performClick();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://search?q=NOT", market.getDataString());

		activity.onBackPressed();
		idle(1000);
		// After Back the search view is gone from the activity, so its grid id no longer resolves,
		// and the drawer's grid shows again and takes touches.
		assertNull(activity.findViewById(R.id.gridview));
		assertTrue(drawer.findViewById(R.id.allAppView).isVisible());
		assertFalse(drawer.isTouchBlocked());
		// The reopened search lists Notes without any typing, from the history the earlier tap
		// left.
		menuItem(drawer, 1);
		results = (GridView) activity.findViewById(R.id.gridview);
		assertEquals(notes, ((SearchItem) results.getAdapter().getItem(0)).info.componentName);
	}

	@Test
	public void removedAppLeavesTheResults() throws Exception {
		ComponentName tulip = new ComponentName("org.example.tulip", "org.example.tulip.Main");
		install(tulip, "Tulip", 0L);
		install(new ComponentName("org.example.tundra", "org.example.tundra.Main"), "Tundra", 0L);
		GridView results = searchFor("tu");
		assertEquals(2, results.getAdapter().getCount());

		// Deleting the package does not notify the launcher by itself; the PACKAGE_REMOVED
		// broadcast with a package: URI is sent for that.
		shadowOf(activity.getPackageManager()).deletePackage("org.example.tundra");
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.tundra")));
		// Up to 50 rounds of 200 ms, ending as soon as the count leaves 2.
		for (int i = 0; i < 50 && results.getAdapter().getCount() == 2; i++) {
			idle(200);
		}
		assertEquals(1, results.getAdapter().getCount());
		assertEquals(tulip, ((SearchItem) results.getAdapter().getItem(0)).info.componentName);
	}

	private static void tap(View grid, View item) {
		// Unlike the base class's tap, this takes plain Views and subtracts no scroll, so the
		// event lands on the item's centre in the grid's space.
		float x = (item.getLeft() + item.getRight()) / 2f;
		float y = (item.getTop() + item.getBottom()) / 2f;
		long now = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
