/*
 * Builds drawer folders through the menu's item 2, which opens a naming dialog saved by its
 * searchbuttonsave button and then a pick list where the apps are ticked. The tests find the
 * folder by scanning the grid's adapter or child views for a UserFolderInfo and open it with a
 * tap. They check its name, its contents and the stored row behind a rename. They also check that
 * closing the folder by an outside tap or Back hands touches back to the drawer.
 */
package com.elrilia.nextlauncher.appdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.elrilia.data.ShortcutInfo;

import com.elrilia.data.UserFolderInfo;
import com.elrilia.data.uri.AppDrawerUri;
import com.elrilia.nextlauncher.os.R;
import com.go.gl.view.GLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "new folder" names a folder, fills it with the ticked app; a tap opens it, where it is renamed. */
@RunWith(RobolectricTestRunner.class)
public class DrawerFolderTest extends DrawerJobTestBase {

	@Test
	public void newFolderHoldsTheTickedAppOpensAndIsRenamed() throws Exception {
		install(notes, "Notes", 0L);
		NewAppdrawer3D drawer = openDrawer();
		menuItem(drawer, 2);
		((EditText) activity.findViewById(R.id.dialogEdit)).setText("Work");
		activity.findViewById(R.id.searchbuttonsave).performClick();
		idle(1000);
		pickInList(notes);

		AllAppsSlidingView grid = drawer.allAppsView;
		// Moved into the folder, the app no longer has its own grid entry.
		assertEquals(-1, indexOf(grid, notes));
		UserFolderInfo folder = null;
		// The scan keeps the last folder it finds; with only one folder made, there is only one to
		// find.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (grid.getAdapter().getItem(i) instanceof UserFolderInfo) {
				folder = (UserFolderInfo) grid.getAdapter().getItem(i);
			}
		}
		assertEquals("Work", folder.title.toString());
		assertEquals(notes, ((com.elrilia.data.ShortcutInfo) folder.contents.get(0)).componentName);

		GLView folderView = null;
		for (int i = 0; i < grid.getChildCount(); i++) {
			// The child view is matched by identity with the folder object, so it is the view
			// bound to this very entry.
			if (grid.getChildAt(i).getTag() == folder) {
				folderView = grid.getChildAt(i);
			}
		}
		tap(grid, folderView);
		idle(1500);
		GLView dialog = activity.getContentGlView().findViewById(R.id.folder_dialog);
		assertTrue(dialog.isVisible());

		// Clicking the folder's name opens the same naming dialog used on creation, so the same
		// two views take the new name.
		dialog.findViewById(R.id.folder_name).performClick();
		idle(1000);
		((EditText) activity.findViewById(R.id.dialogEdit)).setText("Games");
		activity.findViewById(R.id.searchbuttonsave).performClick();
		idle(1000);
		assertEquals("Games", folder.title.toString());
		// The content provider row with this folder's id must now hold the new title, so the
		// rename reached storage and not only the object.
		android.database.Cursor row = activity.getContentResolver().query(AppDrawerUri.uri, null, "id=? and title=?",
				new String[] { String.valueOf(folder.id), "Games" }, null);
		assertEquals(1, row.getCount());
		row.close();
	}

	@Test
	public void folderKeepsItsAppsNamesAndAHideStillWorks() throws Exception {
		ComponentName zeta = new ComponentName("org.example.zeta", "org.example.zeta.Main");
		ComponentName maps = new ComponentName("org.example.maps", "org.example.maps.Main");
		install(notes, "Notes", 0L);
		install(zeta, "Zeta", 0L);
		install(maps, "Maps", 0L);
		NewAppdrawer3D drawer = openDrawer();
		// Notes and Zeta go into the folder before Maps is hidden, so the hide runs while a folder
		// exists.
		newFolderOf(drawer, notes, zeta);
		menuItem(drawer, 3);
		pickInList(maps);

		AllAppsSlidingView grid = drawer.allAppsView;
		assertEquals(-1, indexOf(grid, maps));
		// A set of titles over every folder's contents ignores order and repeats. It must be
		// exactly Notes and Zeta, so Maps was not pulled into a folder.
		java.util.Set<String> titles = new java.util.HashSet<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (grid.getAdapter().getItem(i) instanceof UserFolderInfo) {
				for (Object app : ((UserFolderInfo) grid.getAdapter().getItem(i)).contents) {
					titles.add(String.valueOf(((ShortcutInfo) app).title));
				}
			}
		}
		assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Notes", "Zeta")), titles);
	}

	/**
	 * A drawer folder closed by a tap outside it, or by Back, leaves the drawer working: a tap
	 * on an app starts it, the folder opens again, and Back closes the drawer.
	 */
	@Test
	public void afterAFolderClosesTheDrawerTakesTapsAndBack() throws Exception {
		install(notes, "Notes", 0L);
		ComponentName maps = new ComponentName("org.example.maps", "org.example.maps.Main");
		install(maps, "Maps", 0L);
		NewAppdrawer3D drawer = openDrawer();
		newFolderOf(drawer, notes);
		AllAppsSlidingView grid = drawer.allAppsView;
		GLView dialog = activity.getContentGlView().findViewById(R.id.folder_dialog);

		tapApp(grid, folderOf(grid));
		assertTrue(dialog.isVisible());
		// a finger's tap on the middle of the band above the folder's panel (the panel's top margin)
		int[] at = new int[2];
		int[] panel = new int[2];
		dialog.getLocationInWindow(at);
		dialog.findViewById(R.id.folder_dialog_bg).getLocationInWindow(panel);
		// The band above the panel must be at least 8 pixels tall, so a tap at its middle lands
		// outside the panel.
		assertTrue(panel[1] - at[1] >= 8);
		float x = at[0] + dialog.getWidth() / 2f;
		float y = (at[1] + panel[1]) / 2f;
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(2000);
		assertFalse(dialog.isVisible());
		tapApp(grid, viewOf(grid, maps));
		assertEquals(maps, shadowOf(activity).getNextStartedActivity().getComponent());
		launched.controller.pause().stop().restart().start().resume();
		idle(300);

		tapApp(grid, folderOf(grid));
		assertTrue(dialog.isVisible());
		// The first Back closes only the open folder; the second closes the drawer itself.
		back();
		assertFalse(dialog.isVisible());
		back();
		assertFalse(drawer.isVisible());
		assertTrue(activity.isPageVisible(5));
	}

	/** The drawer menu's "new folder", saved under its offered name, filled with the ticked apps. */
	private void newFolderOf(NewAppdrawer3D drawer, ComponentName... apps) throws Exception {
		menuItem(drawer, 2);
		// Save is pressed without typing, so the folder keeps the name the dialog offered.
		activity.findViewById(R.id.searchbuttonsave).performClick();
		idle(1000);
		pickInList(apps);
	}

	private static GLView folderOf(AllAppsSlidingView grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (grid.getChildAt(i).getTag() instanceof UserFolderInfo) {
				return grid.getChildAt(i);
			}
		}
		return null;
	}

	private void back() throws Exception {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(2000);
	}
}
