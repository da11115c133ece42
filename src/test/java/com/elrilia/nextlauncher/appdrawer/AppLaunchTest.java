/*
 * Installs dummy apps and drives the drawer grid, measured against ResolutionManager's row and
 * column counts for the running activity. Children whose left edge lies before the grid's width
 * count as the first page, and a page turn shows as a scroll of exactly one grid width. A tap is
 * checked by matching the icon's ShortcutInfo component against the next activity Robolectric
 * recorded as started.
 */
package com.elrilia.nextlauncher.appdrawer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.elrilia.data.ShortcutInfo;
import com.elrilia.nextlauncher.appdrawer.resolution.ResolutionManager;
import com.go.gl.view.GLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * In the default landscape start: the drawer's grid shows its landscape rows and columns of
 * icons a page, a finger's swipe turns one page, and a tap on an app of its first row, under the
 * page indicator's band, starts it after the icon's click effect.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest extends DrawerJobTestBase {

	@Test
	public void landscapeGridPagesTurnByASwipeAndATapStartsTheApp() throws Exception {
		// The first page can fill only if rows × cols is at most 26, since the count below can
		// never exceed the apps installed.
		for (int i = 0; i < 26; i++) {
			install(new ComponentName("org.example.app" + i, "org.example.app" + i + ".Main"), "App " + (char) ('A' + i), 0L);
		}
		AllAppsSlidingView grid = openDrawer().allAppsView;
		int rows = ResolutionManager.getInstance().getCurrentRow(activity);
		int cols = ResolutionManager.getInstance().getCurrentCol(activity);
		int onFirstPage = 0;
		for (int i = 0; i < grid.getChildCount(); i++) {
			onFirstPage += grid.getChildAt(i).getLeft() < grid.getWidth() ? 1 : 0;
		}
		assertEquals(rows * cols, onFirstPage);
		// The delta of 1 absorbs integer division: a width of 1000 over 6 columns gives 166, so a
		// cell of 167 still passes.
		assertEquals(grid.getWidth() / cols, grid.getChildAt(0).getWidth(), 1);
		// Bottom padding is left out of the cell height, so the rows share only the space above
		// it.
		assertEquals((grid.getHeight() - grid.getPaddingBottom()) / rows, grid.getChildAt(0).getHeight(), 1);

		// a swipe from right to left turns one page
		swipeLeft(grid);
		assertEquals(grid.getWidth(), grid.getScreenScroller().getScroll());

		// a tap on the middle of the second page's first row's first app, below the page indicator
		GLView app = null;
		// Stops at the first icon whose left edge sits exactly at one grid width and whose top is
		// zero, the second page's top-left cell.
		for (int i = 0; i < grid.getChildCount() && app == null; i++) {
			GLView icon = grid.getChildAt(i);
			if (icon.getLeft() == grid.getWidth() && icon.getTop() == 0) {
				app = icon;
			}
		}
		tapApp(grid, app);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(((ShortcutInfo) app.getTag()).componentName, started.getComponent());
	}

	/**
	 * In the default landscape start: the grid's rows end above the band of the drawer's three
	 * bottom buttons, so every app of a full page, those of the bottom row too, starts on a tap at
	 * its centre; after each start the launcher comes back and takes the next tap.
	 */
	@Test
	public void everyAppOfAPageStartsOnATapAtItsCentre() throws Exception {
		for (int i = 0; i < 24; i++) {
			install(new ComponentName("org.example.app" + i, "org.example.app" + i + ".Main"), "App " + (char) ('A' + i), 0L);
		}
		AllAppsSlidingView grid = openDrawer().allAppsView;
		int tapped = 0;
		// Children are walked in order and the loop stops at the first one lying past the first
		// page, so only first-page icons are tapped.
		for (int i = 0; i < grid.getChildCount() && grid.getChildAt(i).getLeft() < grid.getWidth(); i++) {
			GLView app = grid.getChildAt(i);
			tapApp(grid, app);
			assertEquals(((ShortcutInfo) app.getTag()).componentName, shadowOf(activity).getNextStartedActivity().getComponent());
			// Taking the launcher through pause to resume brings it back to the front, as after
			// returning from the started app, before the next tap.
			launched.controller.pause().stop().restart().start().resume();
			idle(300);
			tapped++;
		}
		assertEquals(ResolutionManager.getInstance().getCurrentRow(activity) * ResolutionManager.getInstance().getCurrentCol(activity), tapped);
	}
}
