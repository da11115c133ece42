/*
 * Robolectric tests that start the launcher on a database seeded before the start, drive it with
 * synthesized touches, keys and launcher events, and then check both the in-memory folder model
 * and the rows of the folder, workspace and dock tables. Every test goes through start(), which
 * waits until a folder view is shown; the helpers then find a view's place in the content view,
 * dispatch touches there, and call settle() and flush() before asserting. Rows written straight
 * through the content resolver only count if they are written before start(). newProcess() drops
 * the folder and drawer singletons so that the next start reloads from the database rather than
 * reusing what an earlier start loaded.
 */
package com.elrilia.nextlauncher.folder;

import static com.elrilia.nextlauncher.Launched.flush;
import static com.elrilia.nextlauncher.Launched.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.data.uri.DockUri;
import com.elrilia.data.uri.FolderUri;
import com.elrilia.data.uri.WorkspaceUri;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.Launched;
import com.elrilia.nextlauncher.dock.DockJobsTest;
import com.elrilia.nextlauncher.dock.DockLayout;
import com.elrilia.nextlauncher.os.R;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Folders from the launcher's start: the default desktop's folder opens on a tap and is renamed,
 * with its row, and shows its apps from the folder table, one of which is removed; its select view
 * shows its apps ticked and applies what is unticked and ticked, its apps are sorted, and one
 * dragged out lands on the screen; an icon dropped on another makes a folder of both, and one
 * dropped on a folder goes into it;
 * names hidden in the desktop's settings stay hidden, without their fade, in the opened folder;
 * after an app started from the dock, the folder or the drawer, the launcher brought back by the
 * app's Back or by HOME takes the next tap; after the folder was closed by HOME, icons carried to
 * the dock or the desktop land there, not in the folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FolderJobsTest.WithApps.class)
public class FolderJobsTest {
	/**
	 * Installed twice, by WithApps and by start(), so their packages resolve both while the
	 * database is built and while the launcher loads; APPS[3] also fills the drawer folder in the
	 * orientation test.
	 */
	private static final String[] APPS = { "com.google.android.gm", "com.google.android.apps.maps",
			"com.android.vending", "com.android.email" };

	/** The launcher's application, with the default desktop's apps installed before its database is made. */
	public static class WithApps extends LauncherApplication {
		@Override
		public void onCreate() {
			// Must stay before super.onCreate(): the installs have to be in place before the
			// database is made during creation.
			Launched.install(APPS);
			super.onCreate();
		}
	}

	/**
	 * Polls up to 100 times with a 20 ms sleep (about 2 s plus idle work) until a folder view is
	 * shown, then returns either way, so a launcher with no folder fails later at the caller's
	 * cast or assert rather than here.
	 */
	private static Launched start() throws Exception {
		Launched.install(APPS);
		Launched l = new Launched();
		for (int i = 0; i < 100 && l.first("UserFolderInfo") == null; i++) {
			Launched.idle();
			Thread.sleep(20);
		}
		return l;
	}

	/** Drags view from its place and lets it go over the middle of target. */
	private static void dragOnto(Launched l, GLView view, GLView target) throws Exception {
		// Starts the drag through the drag controller with the view's centre as the grip point,
		// the workspace as source and the view's tag as the dragged item; the asserted true result
		// means the drag really began.
		Object drag = Launched.call(l.activity, "getDragController");
		assertTrue((Boolean) Launched.call(drag, "startDrag", view, view.getWidth() / 2, view.getHeight() / 2,
				l.workspace, view.getTag(), 0, null, 0f));
		int[] to = new int[2];
		GLView top = l.activity.getContentGlView();
		Launched.call(top, "getLocationInContainer", target, to);
		float x = to[0] + target.getWidth() / 2f;
		// just below the delete zone's band when that lies over the target's middle (the first row)
		int band = (Integer) Launched.call(top.findViewById(R.id.deletezone), "getBottomEdge");
		// The target's middle is kept unless it lies above the band: with the middle at y 30 and
		// the band's bottom edge at 60, the drop goes to 64.
		float y = Math.max(to[1] + target.getHeight() / 2f, band + 4);
		long now = android.os.SystemClock.uptimeMillis();
		// No DOWN is sent, because startDrag stands in for the press; the MOVE then the UP at one
		// point carry the drag over the target and drop it there.
		top.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
		top.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Puts a new shortcut on the current screen through the launcher's shortcut install. */
	private static GLView addShortcut(Launched l, String name) throws Exception {
		// The shortcut's intent action is built from the name, so each name gives a distinct
		// intent, and the icon is a blank 48×48 bitmap.
		l.activity.installShortcut(new android.content.Intent()
				.putExtra("android.intent.extra.shortcut.INTENT", new android.content.Intent("org.example." + name))
				.putExtra("android.intent.extra.shortcut.NAME", name)
				.putExtra("android.intent.extra.shortcut.ICON",
						android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888)));
		flush();
		// Only the current screen is searched, so a caller must choose the screen first; null
		// comes back when no shortcut with that title is on it.
		GLViewGroup screen = (GLViewGroup) l.workspace.getChildAt(l.workspace.getCurrentScreen());
		for (int j = 0; j < screen.getChildCount(); j++) {
			GLView v = screen.getChildAt(j);
			if (v.getTag() instanceof ShortcutInfo && name.equals(String.valueOf(((ShortcutInfo) v.getTag()).title))) {
				return v;
			}
		}
		return null;
	}

	/** A touch of the launcher's window at x, y. */
	private static void touch(Launched l, int action, float x, float y) {
		// Down time and event time are both now, and the event enters at the activity, so it takes
		// the window's whole touch path, unlike dragOnto, which dispatches to the content GL view.
		long now = android.os.SystemClock.uptimeMillis();
		l.activity.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Opens the folder with a tap on its name, below the top band, and lets it settle. */
	private static UserFolderDialog open(Launched l, FolderViewContainer folder) throws Exception {
		// The folder's screen is made current first, so that its location in the content view is
		// the one on show and the tap reaches it.
		l.workspace.setCurrentScreen(((UserFolderInfo) folder.getTag()).screenIndex);
		settle();
		int[] at = new int[2];
		Launched.call(l.activity.getContentGlView(), "getLocationInContainer", folder, at);
		// The tap lands at three quarters of the folder's height: a folder 100 px tall placed at y
		// 200 is tapped at y 275.
		touch(l, android.view.MotionEvent.ACTION_DOWN, at[0] + folder.getWidth() / 2f, at[1] + folder.getHeight() * 3 / 4f);
		touch(l, android.view.MotionEvent.ACTION_UP, at[0] + folder.getWidth() / 2f, at[1] + folder.getHeight() * 3 / 4f);
		settle();
		UserFolderDialog dialog = (UserFolderDialog) l.part("userFolderDialog");
		assertTrue(dialog.isVisible());
		return dialog;
	}

	/** A finger's tap at the middle of the view, which has a finger's room; what it started. */
	private static android.content.Intent tapStarts(Launched l, GLView view) throws Exception {
		// Asserts the view is wider and taller than 20 px so that its centre is a real target; the
		// result is null when the tap started nothing.
		int[] at = new int[2];
		Launched.call(l.activity.getContentGlView(), "getLocationInContainer", view, at);
		assertTrue(view.getWidth() > 20 && view.getHeight() > 20);
		touch(l, android.view.MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
		touch(l, android.view.MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
		settle();
		// Robolectric's getNextStartedActivity also takes the intent off the queue, so each call
		// sees only what the latest tap started.
		return org.robolectric.Shadows.shadowOf(l.activity).getNextStartedActivity();
	}

	/**
	 * The started app's Back brings the launcher back: pause, stop, restart, resume; HOME does so
	 * with the new HOME intent, delivered before the resume as on a device.
	 */
	private static void comeBack(Launched l, boolean home) {
		// The order pause, stop, restart, then resume is the lifecycle a returning activity goes
		// through; with home, the HOME intent is delivered between restart and resume.
		l.controller.pause().stop().restart();
		if (home) {
			l.controller.newIntent(new android.content.Intent(android.content.Intent.ACTION_MAIN)
					.addCategory(android.content.Intent.CATEGORY_HOME));
		}
		l.controller.resume();
		settle();
	}

	/** Holds the open folder's first app with a long press at its centre; returns the point. */
	private static float[] holdFirstApp(Launched l, UserFolderDialog dialog) throws Exception {
		// Only a DOWN is sent, followed by settle() and no UP, so the first cell stays pressed for
		// the caller's following moves, which start from the returned point.
		GLView cell = dialog.gridView.getChildAt(0);
		int[] at = new int[2];
		Launched.call(l.activity.getContentGlView(), "getLocationInContainer", cell, at);
		float[] p = { at[0] + cell.getWidth() / 2f, at[1] + cell.getHeight() / 2f };
		touch(l, android.view.MotionEvent.ACTION_DOWN, p[0], p[1]);
		settle();
		return p;
	}

	/** A point of the screen with no item within 48 px, in its lower half. */
	private static int[] freePlace(GLViewGroup screen) {
		// Scans the lower half in 8 px steps, keeping 24 px from the side edges; a point counts as
		// taken within 48 px of a child's bounds, so for a child spanning x 100 to 180 every x
		// from 53 to 227 is taken. Coordinates are the screen's own, and null means no free point.
		for (int py = screen.getHeight() / 2; py < screen.getHeight(); py += 8) {
			for (int px = 24; px < screen.getWidth() - 24; px += 8) {
				boolean taken = false;
				for (int j = 0; j < screen.getChildCount(); j++) {
					GLView c = screen.getChildAt(j);
					taken |= px > c.getLeft() - 48 && px < c.getRight() + 48 && py > c.getTop() - 48 && py < c.getBottom() + 48;
				}
				if (!taken) {
					return new int[] { px, py };
				}
			}
		}
		return null;
	}

	@Test
	public void iconDroppedOnAnIconMakesAFolderOfBoth() throws Exception {
		Launched l = start();
		// Screen 0 is made current because addShortcut searches the current screen and the folder
		// is later looked for on child 0.
		l.workspace.setCurrentScreen(0);
		GLView first = addShortcut(l, "Notes");
		GLView second = addShortcut(l, "Tasks");
		assertNotNull(first);
		assertNotNull(second);
		ShortcutInfo a = (ShortcutInfo) first.getTag();
		ShortcutInfo b = (ShortcutInfo) second.getTag();
		// The second shortcut is dropped on the first; the new folder is then found by its
		// contents holding the first shortcut's item.
		dragOnto(l, second, first);
		flush();
		FolderViewContainer made = null;
		GLViewGroup screen = (GLViewGroup) l.workspace.getChildAt(0);
		for (int j = 0; j < screen.getChildCount(); j++) {
			if (screen.getChildAt(j) instanceof FolderViewContainer
					&& ((UserFolderInfo) screen.getChildAt(j).getTag()).contents.contains(a)) {
				made = (FolderViewContainer) screen.getChildAt(j);
			}
		}
		assertNotNull(made);
		long id = ((UserFolderInfo) made.getTag()).id;
		// Two folder rows, one workspace row for the folder, and none left for either shortcut:
		// both moved into the folder table.
		assertEquals(2, l.rows(FolderUri.uri, "folderId=?", String.valueOf(id)));
		assertEquals(1, l.rows(WorkspaceUri.uri, "id=?", String.valueOf(id)));
		assertEquals(0, l.rows(WorkspaceUri.uri, "id=? or id=?", String.valueOf(a.id), String.valueOf(b.id)));
	}

	@Test
	public void tappedFolderOpensAndIsRenamed() throws Exception {
		Launched l = start();
		FolderViewContainer folder = (FolderViewContainer) l.first("UserFolderInfo");
		UserFolderInfo info = (UserFolderInfo) folder.getTag();
		l.workspace.setCurrentScreen(info.screenIndex);
		UserFolderDialog dialog = (UserFolderDialog) l.part("userFolderDialog");
		// performClick opens the folder without a touch, unlike open(), which taps it.
		folder.performClick();
		settle();
		assertTrue(dialog.isVisible());

		// The rename goes through the launcher's event dispatch with those codes and the new name
		// as argument; flush() lets the row update be written before the title and the row are
		// checked.
		LauncherApplication.dispatchEventWithArgs(6, null, 6001, 0, "Work");
		flush();
		assertEquals("Work", String.valueOf(info.title));
		assertEquals(1, l.rows(WorkspaceUri.uri, "id=? and title=?", String.valueOf(info.id), "Work"));
	}

	@Test
	public void iconDroppedOnTheFolderGoesIntoIt() throws Exception {
		Launched l = start();
		FolderViewContainer folder = (FolderViewContainer) l.first("UserFolderInfo");
		UserFolderInfo info = (UserFolderInfo) folder.getTag();
		// a shortcut is put beside the folder, on its screen
		l.workspace.setCurrentScreen(info.screenIndex);
		GLView icon = addShortcut(l, "Notes");
		assertNotNull(icon);
		ShortcutInfo item = (ShortcutInfo) icon.getTag();
		// Row count before the drop, so the check below expects exactly one more.
		int inFolder = l.rows(FolderUri.uri, "folderId=?", String.valueOf(info.id));
		dragOnto(l, icon, folder);
		settle();
		flush();
		// The icon's parent is no longer the folder's screen, meaning the drop took it off the
		// desktop.
		assertTrue(icon.getGLParent() != folder.getGLParent());
		assertTrue(info.contents.contains(item));
		assertEquals(inFolder + 1, l.rows(FolderUri.uri, "folderId=?", String.valueOf(info.id)));
		assertEquals(0, l.rows(WorkspaceUri.uri, "id=?", String.valueOf(item.id)));
	}

	@Test
	public void openedFolderShowsItsAppsAndRemovesOne() throws Exception {
		Launched l = start();
		FolderViewContainer folder = (FolderViewContainer) l.first("UserFolderInfo");
		UserFolderInfo info = (UserFolderInfo) folder.getTag();
		String folderId = String.valueOf(info.id);
		// the default desktop's folder holds its three apps, each with its row
		assertEquals(3, info.contents.size());
		assertEquals(3, l.rows(FolderUri.uri, "folderId=?", folderId));
		l.workspace.setCurrentScreen(info.screenIndex);
		folder.performClick();
		settle();
		UserFolderDialog dialog = (UserFolderDialog) l.part("userFolderDialog");
		assertTrue(dialog.isVisible());

		// The dialog's private items list is read by reflection, and its first entry is the one
		// removed through the event below.
		ShortcutInfo gone = (ShortcutInfo) ((java.util.List) Launched.field(dialog, "items")).get(0);
		LauncherApplication.dispatchEventWithArgs(6, null, 6002, 0, gone);
		flush();
		// One row fewer for the folder, and no folder row left with the removed item's id.
		assertEquals(2, l.rows(FolderUri.uri, "folderId=?", folderId));
		assertEquals(0, l.rows(FolderUri.uri, "id=?", String.valueOf(gone.id)));
	}

	@Test
	public void dockFolderLeftWithOneAppTurnsBackIntoIt() throws Exception {
		// the dock's last entry is made a folder of two apps before the launcher starts
		android.content.ContentResolver cr = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
		// Dock rows whose intent is not the drawer entry, highest idx first, so the first row is
		// the dock's last entry; rows with a null intent never match a NOT LIKE in SQL.
		android.database.Cursor c = cr.query(DockUri.uri, null, "intent not like ?",
				new String[] { "%SHOW_FUNCMENU%" }, "idx DESC");
		assertTrue(c.moveToFirst());
		long fid = c.getLong(c.getColumnIndex("id"));
		c.close();
		String folderId = String.valueOf(fid);
		android.content.ContentValues row = new android.content.ContentValues();
		// Type 2 with no intent turns the row into a folder, and putInFolder then gives it rows
		// with ids fid+1 and fid+2; both steps precede start() so that the dock loads a folder.
		row.put("itemType", 2);
		row.putNull("intent");
		cr.update(DockUri.uri, row, "id=?", new String[] { folderId });
		putInFolder(fid, APPS[0], APPS[1]);
		Launched l = start();
		DockLayout layout = (DockLayout) Launched.field(l.part("dock"), "dockLayout");
		FolderViewContainer folder = null;
		// Keeps the last folder view in the dock, which is the converted entry.
		for (int i = 0; i < layout.getItemCount(); i++) {
			if (layout.getViewAt(i) instanceof FolderViewContainer) {
				folder = (FolderViewContainer) layout.getViewAt(i);
			}
		}
		assertNotNull(folder);
		folder.performClick();
		settle();
		UserFolderDialog dialog = (UserFolderDialog) l.part("userFolderDialog");
		assertTrue(dialog.isVisible());

		java.util.List items = (java.util.List) Launched.field(dialog, "items");
		LauncherApplication.dispatchEventWithArgs(6, null, 6002, 0, items.get(0));
		flush();
		// Read after the removal, so entry 0 is the app that was left; this relies on items being
		// the same list that the removal changed.
		ShortcutInfo left = (ShortcutInfo) items.get(0);
		// A second launcher event with its own code, with settle() and flush() after it, before
		// the dock rows are checked.
		LauncherApplication.dispatchEventWithArgs(6, null, 1107, 0);
		settle();
		flush();
		// the folder's place in the dock holds the app that was left, as a shortcut row
		assertEquals(0, l.rows(DockUri.uri, "itemType=2"));
		assertEquals(1, l.rows(DockUri.uri, "intent=?", left.intent.toUri(0)));
	}

	@Test
	public void selectViewShowsTheFolderAppsTickedAndAppliesTheChange() throws Exception {
		Launched l = start();
		FolderViewContainer folder = (FolderViewContainer) l.first("UserFolderInfo");
		UserFolderInfo info = (UserFolderInfo) folder.getTag();
		int inFolder = l.rows(FolderUri.uri, "folderId=?", String.valueOf(info.id));
		UserFolderDialog dialog = open(l, folder);
		// The add row opens the app picker; shownPicker waits for it to load.
		dialog.findViewById(R.id.add_layout).performClick();
		settle();
		FolderSelectAppView picker = shownPicker(l);
		// the folder's apps show ticked: the first is unticked, the first app not in it ticked
		ShortcutInfo picked = null;
		ShortcutInfo dropped = null;
		int ticked = 0;
		// Each cell's tick mark is counted before any click, so the total reflects the picker's
		// opening state; only the first ticked cell is clicked to untick it, and only the first
		// unticked cell is clicked to tick it.
		for (int i = 0; i < picker.getGrid().getChildCount(); i++) {
			GLView cell = picker.getGrid().getChildAt(i);
			boolean on = cell.findViewById(R.id.imge).isVisible();
			ticked += on ? 1 : 0;
			if (on ? dropped == null : picked == null) {
				picker.getGrid().performItemClick(cell, i, i);
				if (on) {
					dropped = (ShortcutInfo) cell.getTag();
				} else {
					picked = (ShortcutInfo) cell.getTag();
				}
			}
		}
		// The apps shown ticked equal the folder's rows.
		assertEquals(inFolder, ticked);
		assertNotNull(picked);
		assertNotNull(dropped);
		picker.findViewById(R.id.ok).performClick();
		settle();
		flush();
		String folderId = String.valueOf(info.id);
		// One app out and one app in leaves the size and the row count unchanged.
		assertEquals(inFolder, info.contents.size());
		assertEquals(inFolder, l.rows(FolderUri.uri, "folderId=?", folderId));
		assertEquals(1, l.rows(FolderUri.uri, "folderId=? and intent=?", folderId, picked.intent.toUri(0)));
		assertEquals(0, l.rows(FolderUri.uri, "folderId=? and intent=?", folderId, dropped.intent.toUri(0)));
		assertTrue(!picker.isVisible());
	}

	@Test
	public void labelsHiddenInTheSettingsStayHiddenInTheOpenedFolder() throws Exception {
		Launched l = start();
		FolderViewContainer folder = (FolderViewContainer) l.first("UserFolderInfo");
		// the desktop's settings screen hides the apps' names
		org.robolectric.android.controller.ActivityController<com.elrilia.nextlauncher.preference.activity.DeskSettingScreenActivity> settings =
				org.robolectric.Robolectric.buildActivity(com.elrilia.nextlauncher.preference.activity.DeskSettingScreenActivity.class).setup();
		settings.get().findViewById(R.id.setting_app_name).performClick();
		settings.pause().stop();
		flush();
		UserFolderDialog dialog = open(l, folder);
		// Only the first cell is checked for a hidden name label.
		assertTrue(!dialog.gridView.getChildAt(0).findViewById(R.id.app_name).isVisible());
	}

	@Test
	public void folderAppsAreSortedByTheChosenOrder() throws Exception {
		Launched l = start();
		FolderViewContainer folder = (FolderViewContainer) l.first("UserFolderInfo");
		UserFolderInfo info = (UserFolderInfo) folder.getTag();
		// an app dropped into the folder now is its newest
		l.workspace.setCurrentScreen(info.screenIndex);
		GLView icon = addShortcut(l, "Notes");
		// The drop makes Notes the folder's newest entry, so the "2" sort must put it first.
		dragOnto(l, icon, folder);
		settle();
		flush();
		sort(l, open(l, folder), "2");
		// Exactly one stored sort row of type 2 for this folder, and Notes at the head of the
		// model's contents.
		assertEquals(1, l.rows(com.elrilia.data.uri.FolderSortTypeUri.uri, "folder_id=? and sort_type=2",
				String.valueOf(info.id)));
		assertEquals("Notes", String.valueOf(((ShortcutInfo) info.contents.get(0)).title));
	}

	@Test
	public void appDraggedOutOfTheOpenFolderLandsOnTheScreen() throws Exception {
		Launched l = start();
		FolderViewContainer folder = (FolderViewContainer) l.first("UserFolderInfo");
		UserFolderInfo info = (UserFolderInfo) folder.getTag();
		UserFolderDialog dialog = open(l, folder);
		// The item is taken from cell 0 before the hold, since the cell may leave the grid during
		// the drag.
		ShortcutInfo item = (ShortcutInfo) dialog.gridView.getChildAt(0).getTag();
		GLView top = l.activity.getContentGlView();
		float[] held = holdFirstApp(l, dialog);
		float x = held[0];
		float y = held[1];
		long now = android.os.SystemClock.uptimeMillis();
		// up out of the folder's grid: the folder lets it go and closes
		int[] grid = new int[2];
		Launched.call(top, "getLocationInContainer", dialog.gridView, grid);
		// Three moves: at the held point, one pixel up to start moving, then to half the grid's
		// top y, which lies above the grid, so the folder releases the item and closes.
		for (float toY : new float[] { y, y - 1, grid[1] / 2f }) {
			top.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, x, toY, 0));
		}
		settle();
		assertTrue(!dialog.isVisible());
		// then on to a free place of the screen, where it is let go
		GLViewGroup screen = (GLViewGroup) l.workspace.getChildAt(l.workspace.getCurrentScreen());
		int[] free = freePlace(screen);
		assertNotNull(free);
		// The grid array is reused here to hold the screen's place, so the free point, in screen
		// coordinates, is shifted into content-view coordinates.
		Launched.call(top, "getLocationInContainer", screen, grid);
		for (int action : new int[] { android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP }) {
			top.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, grid[0] + free[0], grid[1] + free[1], 0));
		}
		settle();
		flush();
		// The item left the folder model and its folder row, has a workspace row, and one child of
		// the screen carries it as its tag.
		assertTrue(!info.contents.contains(item));
		assertEquals(0, l.rows(FolderUri.uri, "folderId=? and id=?", String.valueOf(info.id), String.valueOf(item.id)));
		assertEquals(1, l.rows(WorkspaceUri.uri, "id=?", String.valueOf(item.id)));
		boolean shown = false;
		for (int j = 0; j < screen.getChildCount(); j++) {
			shown |= screen.getChildAt(j).getTag() == item;
		}
		assertTrue(shown);
	}

	@Test
	public void folderOpensAgainAfterBackAndKeepsAnAppLetGoInIt() throws Exception {
		Launched l = start();
		FolderViewContainer folder = (FolderViewContainer) l.first("UserFolderInfo");
		// opened, closed with Back and opened again, it is ready
		UserFolderDialog dialog = open(l, folder);
		// Closed with Back, then opened again; the private ready field must be true on the second
		// opening.
		l.activity.onBackPressed();
		settle();
		assertTrue(!dialog.isVisible());
		dialog = open(l, folder);
		assertTrue((Boolean) Launched.field(dialog, "ready"));
		// an app held, moved to the grid's empty part after its last app and let go there
		ShortcutInfo item = (ShortcutInfo) dialog.gridView.getChildAt(0).getTag();
		float[] held = holdFirstApp(l, dialog);
		GLView top = l.activity.getContentGlView();
		int[] at = new int[2];
		GLView last = dialog.gridView.getChildAt(dialog.gridView.getChildCount() - 1);
		Launched.call(top, "getLocationInContainer", last, at);
		// One and a half cell widths right of the last cell's left edge, which is the middle of
		// the next, empty cell: a last cell at x 300 and 80 px wide gives 420; the assert keeps it
		// inside the grid.
		float toX = at[0] + last.getWidth() * 3 / 2f;
		float toY = at[1] + last.getHeight() / 2f;
		int[] grid = new int[2];
		Launched.call(top, "getLocationInContainer", dialog.gridView, grid);
		assertTrue(toX < grid[0] + dialog.gridView.getWidth());
		// Moves to the held point, then one pixel right, then to the empty cell, before the UP
		// there.
		for (float[] p : new float[][] { held, { held[0] + 1, held[1] }, { toX, toY } }) {
			touch(l, android.view.MotionEvent.ACTION_MOVE, p[0], p[1]);
		}
		touch(l, android.view.MotionEvent.ACTION_UP, toX, toY);
		settle();
		flush();
		UserFolderInfo info = (UserFolderInfo) folder.getTag();
		assertTrue(info.contents.contains(item));
		assertEquals(1, l.rows(FolderUri.uri, "folderId=? and id=?", String.valueOf(info.id), String.valueOf(item.id)));
		assertTrue(dialog.isVisible());
		// its cell shows in the open grid, and a tap on it starts the app
		GLView cell = null;
		for (int i = 0; i < dialog.gridView.getChildCount(); i++) {
			// The last cell whose tag is the item wins; cell stays null if none matched, and the
			// next line then fails.
			cell = dialog.gridView.getChildAt(i).getTag() == item ? dialog.gridView.getChildAt(i) : cell;
		}
		assertTrue(cell.isVisible());
		Launched.call(top, "getLocationInContainer", cell, at);
		assertTrue(cell.getWidth() > 20 && cell.getHeight() > 20);
		touch(l, android.view.MotionEvent.ACTION_DOWN, at[0] + cell.getWidth() / 2f, at[1] + cell.getHeight() / 2f);
		touch(l, android.view.MotionEvent.ACTION_UP, at[0] + cell.getWidth() / 2f, at[1] + cell.getHeight() / 2f);
		settle();
		// The started intent must match the item's by filterEquals, which compares action, data,
		// type, class, package and categories but not extras.
		assertTrue(item.intent.filterEquals(org.robolectric.Shadows.shadowOf(l.activity).getNextStartedActivity()));
	}

	@Test
	public void afterAnAppStartedFromTheDockAFolderOrTheDrawerTheNextTapStartsTheNextApp() throws Exception {
		Launched l = start();
		DockLayout dock = (DockLayout) Launched.field(l.part("dock"), "dockLayout");
		// the dock's phone starts; its Back brings the launcher back
		assertEquals("tel:", tapStarts(l, DockJobsTest.entry(dock, android.content.Intent.ACTION_VIEW)).getDataString());
		comeBack(l, false);
		// the next tap opens the desktop's folder, whose app starts; HOME brings the launcher back
		GLView app = open(l, (FolderViewContainer) l.first("UserFolderInfo")).gridView.getChildAt(0);
		assertTrue(((ShortcutInfo) app.getTag()).intent.filterEquals(tapStarts(l, app)));
		comeBack(l, true);
		// the next tap, on the dock's Apps entry (no activity answers its action), opens the drawer
		org.robolectric.Shadows.shadowOf(l.activity.getApplication()).checkActivities(true);
		tapStarts(l, DockJobsTest.entry(dock, "com.evrotia.intent.action.SHOW_FUNCMENU"));
		org.robolectric.Shadows.shadowOf(l.activity.getApplication()).checkActivities(false);
		// The drawer grid lives on screen view 2; the loop waits until it has two children and the
		// second has been laid out with a width.
		GLViewGroup grid = (GLViewGroup) Launched.field(l.activity.getScreenView(2), "allAppsView");
		for (int i = 0; i < 100 && (grid.getChildCount() < 2 || grid.getChildAt(1).getWidth() == 0); i++) {
			Launched.idle();
			Thread.sleep(20);
		}
		// its apps start, brought back by Back and then by HOME, and the dock's phone after that
		for (int i = 0; i < 2; i++) {
			app = grid.getChildAt(i);
			assertTrue(((ShortcutInfo) app.getTag()).intent.filterEquals(tapStarts(l, app)));
			comeBack(l, i == 1);
		}
		assertEquals("tel:", tapStarts(l, DockJobsTest.entry(dock, android.content.Intent.ACTION_VIEW)).getDataString());
	}

	@Test
	public void afterTheFolderWasClosedByHomeIconsCarriedToTheDockOrTheDesktopLandThere() throws Exception {
		Launched l = start();
		FolderViewContainer folder = (FolderViewContainer) l.first("UserFolderInfo");
		UserFolderInfo info = (UserFolderInfo) folder.getTag();
		// the folder's app starts; HOME brings the launcher back and closes the folder
		GLView app = open(l, folder).gridView.getChildAt(0);
		assertTrue(((ShortcutInfo) app.getTag()).intent.filterEquals(tapStarts(l, app)));
		// HOME after the folder's app started, so the folder is closed when the two shortcuts are
		// added to the current screen.
		comeBack(l, true);
		GLView docked = addShortcut(l, "Notes");
		GLView moved = addShortcut(l, "Tasks");
		GLViewGroup screen = (GLViewGroup) l.workspace.getChildAt(l.workspace.getCurrentScreen());
		int[] free = freePlace(screen);
		int[] at = new int[2];
		Launched.call(l.activity.getContentGlView(), "getLocationInContainer", screen, at);
		android.graphics.Rect band = ((com.elrilia.nextlauncher.dock.Dock) l.part("dock")).getDockBounds();
		// each held at its middle, carried to the dock's free end or a free place of the screen and let go
		for (float[] to : new float[][] { { band.right - 10, band.centerY() }, { at[0] + free[0], at[1] + free[1] } }) {
			GLView icon = to[1] == band.centerY() ? docked : moved;
			float[] from = l.point(icon, -1);
			touch(l, android.view.MotionEvent.ACTION_DOWN, from[0], from[1]);
			settle();
			// A halfway MOVE before the one at the target, so the drag travels rather than
			// jumping.
			touch(l, android.view.MotionEvent.ACTION_MOVE, (from[0] + to[0]) / 2, (from[1] + to[1]) / 2);
			touch(l, android.view.MotionEvent.ACTION_MOVE, to[0], to[1]);
			touch(l, android.view.MotionEvent.ACTION_UP, to[0], to[1]);
			settle();
			flush();
		}
		ShortcutInfo a = (ShortcutInfo) docked.getTag();
		ShortcutInfo b = (ShortcutInfo) moved.getTag();
		assertTrue(!info.contents.contains(a) && !info.contents.contains(b));
		// Neither shortcut has a folder row; Notes is only in the dock, Tasks only on the
		// workspace.
		assertEquals(0, l.rows(FolderUri.uri, "intent like ?", "%org.example.%"));
		assertEquals(1, l.rows(DockUri.uri, "intent like ?", "%org.example.Notes%"));
		assertEquals(0, l.rows(WorkspaceUri.uri, "intent like ?", "%org.example.Notes%"));
		assertEquals(1, l.rows(WorkspaceUri.uri, "intent like ?", "%org.example.Tasks%"));
		DockLayout dock = (DockLayout) Launched.field(l.part("dock"), "dockLayout");
		// The dock's last item must be the shown Notes shortcut, and the moved icon's bounds must
		// contain the free point it was dropped at.
		GLView inDock = dock.getViewAt(dock.getItemCount() - 1);
		assertTrue(inDock.isVisible() && "Notes".equals(String.valueOf(((ShortcutInfo) inDock.getTag()).title)));
		assertTrue(moved.getGLParent() == screen && moved.getLeft() < free[0] && free[0] < moved.getRight()
				&& moved.getTop() < free[1] && free[1] < moved.getBottom());
		// started again, each shows once: in the dock or on a screen, and in no folder
		l.activity.finish();
		Launched.dropInstance(FolderDataManager.class);
		l = start();
		assertEquals(1, shown(l, "Notes"));
		assertEquals(1, shown(l, "Tasks"));
	}

	/** How often the item of that title shows on the screens, in the dock and in the folders. */
	private static int shown(Launched l, String title) throws Exception {
		// Dock tags are added as they are, so a folder in the dock adds its folder info and none
		// of its apps; on the screens a folder is expanded into its contents; the drawer is not
		// counted.
		java.util.List<Object> items = new java.util.ArrayList<>();
		DockLayout dock = (DockLayout) Launched.field(l.part("dock"), "dockLayout");
		for (int i = 0; i < dock.getItemCount(); i++) {
			items.add(dock.getViewAt(i).getTag());
		}
		for (int i = 0; i < l.workspace.getChildCount(); i++) {
			GLViewGroup screen = (GLViewGroup) l.workspace.getChildAt(i);
			for (int j = 0; j < screen.getChildCount(); j++) {
				Object tag = screen.getChildAt(j).getTag();
				items.addAll(tag instanceof UserFolderInfo ? ((UserFolderInfo) tag).contents : java.util.Collections.singletonList(tag));
			}
		}
		int n = 0;
		for (Object item : items) {
			// Counts only ShortcutInfo items whose title matches, so a duplicate placement gives
			// 2.
			n += item instanceof ShortcutInfo && title.equals(String.valueOf(((ShortcutInfo) item).title)) ? 1 : 0;
		}
		return n;
	}

	/** The app selection, which shows, once its apps have loaded. */
	private static FolderSelectAppView shownPicker(Launched l) throws Exception {
		FolderSelectAppView picker = l.activity.getFolderSelectAppView();
		assertTrue(picker.isVisible());
		// Polls up to 100 times with 20 ms sleeps until loading has ended and the grid has cells,
		// then settles once more.
		for (int i = 0; i < 100 && (picker.isLoading() || picker.getGrid().getChildCount() == 0); i++) {
			Launched.idle();
			Thread.sleep(20);
		}
		settle();
		return picker;
	}

	@Test
	public void folderActionOfTheHeldFolderOpensItsAppSelectionWhoseTwoTickedAppsJoinIt() throws Exception {
		// Two more packages are installed before the start so that the picker has apps outside the
		// folder to tick.
		Launched.install("org.example.notes", "org.example.tasks");
		Launched l = start();
		FolderViewContainer folder = (FolderViewContainer) l.first("UserFolderInfo");
		UserFolderInfo info = (UserFolderInfo) folder.getTag();
		String folderId = String.valueOf(info.id);
		int inFolder = l.rows(FolderUri.uri, "folderId=?", folderId);
		l.workspace.setCurrentScreen(info.screenIndex);
		settle();
		// the folder held below its top band and let go in place; its ring's folder action tapped
		float[] at = l.point(folder, folder.getHeight() * 3 / 4f);
		touch(l, android.view.MotionEvent.ACTION_DOWN, at[0], at[1]);
		settle();
		touch(l, android.view.MotionEvent.ACTION_UP, at[0], at[1]);
		settle();
		GLViewGroup ring = (GLViewGroup) Launched.field(l.activity.getPopupMenuContainer().getChildAt(0), "itemContainer");
		GLView action = null;
		for (int i = 0; i < ring.getChildCount(); i++) {
			action = Integer.valueOf(114).equals(ring.getChildAt(i).getTag()) ? ring.getChildAt(i) : action;
		}
		l.tap(l.point(action, -1));
		FolderSelectAppView picker = shownPicker(l);
		// two apps not in the folder ticked with a tap each, then OK
		java.util.List<ShortcutInfo> picked = new java.util.ArrayList<>();
		// Ticks the first two cells shown unticked, with a tap each, and records their items.
		for (int i = 0; i < picker.getGrid().getChildCount() && picked.size() < 2; i++) {
			GLView cell = picker.getGrid().getChildAt(i);
			if (!cell.findViewById(R.id.imge).isVisible()) {
				l.tap(l.point(cell, -1));
				picked.add((ShortcutInfo) cell.getTag());
			}
		}
		assertEquals(2, picked.size());
		l.tap(l.point(picker.findViewById(R.id.ok), -1));
		flush();
		assertTrue(!picker.isVisible());
		// started again, the folder keeps them, one row each
		l.activity.finish();
		newProcess();
		l = start();
		assertEquals(inFolder + 2, l.rows(FolderUri.uri, "folderId=?", folderId));
		for (ShortcutInfo app : picked) {
			assertEquals(1, l.rows(FolderUri.uri, "folderId=? and intent=?", folderId, app.intent.toUri(0)));
		}
		assertEquals(inFolder + 2, ((UserFolderInfo) l.first("UserFolderInfo").getTag()).contents.size());
	}

	/** The open folder's sort button pressed at its middle, then the sort of that type chosen (2: "Newest first"). */
	private static void sort(Launched l, UserFolderDialog dialog, String type) throws Exception {
		// Presses the folder's sort button, then clicks the list row at the place of the type
		// among the folder_sort_value array; a type missing from the array gives index -1.
		l.tap(l.point(dialog.findViewById(R.id.folder_app_sort), -1));
		android.widget.ListView list = ((com.elrilia.nextlauncher.preference.dialog.ItemChoiceDialog) dialog.sortDialog).listView;
		java.util.List<String> values = java.util.Arrays.asList(
				l.activity.getResources().getStringArray(R.array.folder_sort_value));
		org.robolectric.Shadows.shadowOf(list).performItemClick(values.indexOf(type));
		settle();
		flush();
	}

	@Test
	public void aFolderOfTwoPagesIsSortedWholeItsAppsStartOnATapAfterEachSortAndBackClosesIt() throws Exception {
		// eleven apps of one's own join the desktop folder's three before the launcher starts, each newer
		android.content.ContentResolver cr = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
		// The first workspace row of type 2 gives the desktop folder's id.
		android.database.Cursor c = cr.query(WorkspaceUri.uri, null, "itemType=2", null, null);
		assertTrue(c.moveToFirst());
		long fid = c.getLong(c.getColumnIndex("id"));
		c.close();
		// Eleven rows go in before the start, with ids fid+100+i, index 3+i, after the folder's
		// three apps, and existDateTime 1000+i, so a higher i is newer.
		for (int i = 0; i < 11; i++) {
			String p = "org.example.app" + i;
			Launched.install(p);
			ShortcutInfo app = new ShortcutInfo();
			app.intent = new android.content.Intent(android.content.Intent.ACTION_MAIN)
					.setComponent(new android.content.ComponentName(p, p + ".Main"));
			app.id = fid + 100 + i;
			app.refId = fid;
			app.index = 3 + i;
			app.title = "App" + i;
			app.hasTitle = true;
			app.existDateTime = 1000 + i;
			android.content.ContentValues row = new android.content.ContentValues();
			app.writeObject(row, "folder");
			cr.insert(FolderUri.uri, row);
		}
		Launched l = start();
		FolderViewContainer folder = (FolderViewContainer) l.first("UserFolderInfo");
		UserFolderInfo info = (UserFolderInfo) folder.getTag();
		UserFolderDialog dialog = open(l, folder);
		// Fourteen cells on two pages; the tap index page*12+1 below picks cell 1 and cell 13,
		// which assumes twelve cells a page.
		assertEquals(14, dialog.gridView.getChildCount());
		assertEquals(2, dialog.gridView.getPageCount());
		sort(l, dialog, "2");
		// both pages' cells show all fourteen apps, the newest first
		for (int i = 0; i < 14; i++) {
			ShortcutInfo shown = (ShortcutInfo) dialog.gridView.getChildAt(i).getTag();
			assertTrue(info.contents.get(i) == shown);
			// The newest come first: App10 (1010) at 0 down to App0 at 10, then the three default
			// apps, whose existDateTime is below 1000.
			assertTrue(i < 11 ? ("App" + (10 - i)).equals(String.valueOf(shown.title)) : shown.existDateTime < 1000);
		}
		// after each sort, by name, newest or oldest first, with the folder open, a tap on an app of the
		// first page and on one of the second, swiped to, starts it; the app's Back brings the launcher back
		for (String type : new String[] { "1", "2", "3" }) {
			sort(l, dialog, type);
			for (int page = 0; page < 2; page++) {
				float[] mid = l.point(dialog.gridView, -1);
				// a swipe to the page when another shows: leftwards to the second, rightwards to the first
				boolean swipe = dialog.gridView.getCurrentPage() != page;
				long now = android.os.SystemClock.uptimeMillis();
				for (int step = 0; step <= 6 && swipe; step++) {
					int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN
							: step == 6 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
					l.activity.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + step * 20, action,
							mid[0] + (page * 2 - 1) * dialog.gridView.getWidth() * (0.3f - step * 0.1f), mid[1], 0));
				}
				settle();
				GLView app = dialog.gridView.getChildAt(page * 12 + 1);
				assertTrue(((ShortcutInfo) app.getTag()).intent.filterEquals(tapStarts(l, app)));
				comeBack(l, false);
			}
		}
		// Back then closes the dialog
		for (int action : new int[] { android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP }) {
			l.activity.dispatchKeyEvent(new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK));
		}
		settle();
		assertTrue(!dialog.isVisible());
	}

	/** Before the start: the folder table's rows of the apps, in the folder of that id. */
	private static void putInFolder(long fid, String... apps) {
		// Ids run fid+1+i and indexes from 0; the rows are only read if written before start().
		for (int i = 0; i < apps.length; i++) {
			ShortcutInfo app = new ShortcutInfo();
			app.intent = new android.content.Intent(android.content.Intent.ACTION_MAIN)
					.setComponent(new android.content.ComponentName(apps[i], apps[i] + ".Main"));
			app.id = fid + 1 + i;
			app.refId = fid;
			app.index = i;
			android.content.ContentValues row = new android.content.ContentValues();
			app.writeObject(row, "folder");
			org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(FolderUri.uri, row);
		}
	}

	/** A new launcher process: the folder and drawer data that an earlier start made are dropped. */
	public static void newProcess() throws Exception {
		// Both singletons are dropped so that their data is reloaded on the next start.
		Launched.dropInstance(FolderDataManager.class);
		Launched.dropInstance(com.elrilia.nextlauncher.appdrawer.AppInfoManager.class);
	}

	/** The open folder's add row: it has its icon's room inside the dialog's background; the point of its middle. */
	private static float[] addButton(Launched l, UserFolderDialog dialog) throws Exception {
		assertTrue(dialog.isVisible());
		GLView add = dialog.findViewById(R.id.add_layout);
		GLView icon = (GLView) Launched.field(dialog, "addView");
		float[] at = l.point(add, -1);
		float[] bg = l.point(dialog.findViewById(R.id.folder_dialog_bg), 0);
		// The add row is at least its icon's height, the icon is over 20 px, and the row's bottom
		// lies within the dialog background's bottom.
		assertTrue(add.getHeight() >= icon.getHeight() && icon.getHeight() > 20
				&& at[1] + add.getHeight() / 2f <= bg[1] + dialog.findViewById(R.id.folder_dialog_bg).getHeight());
		return at;
	}

	@Test
	public void appsTickedAfterATapOnTheFolderAddButtonJoinTheFolder() throws Exception {
		// newProcess() first so the start does not reuse data loaded by an earlier test.
		newProcess();
		Launched.install("org.example.notes", "org.example.tasks");
		Launched l = start();
		FolderViewContainer folder = (FolderViewContainer) l.first("UserFolderInfo");
		String folderId = String.valueOf(((UserFolderInfo) folder.getTag()).id);
		l.tap(addButton(l, open(l, folder)));
		FolderSelectAppView picker = shownPicker(l);
		// on the picker's second page, swiped to, the apps of one's own are ticked by a tap each, then OK
		float[] mid = l.point(picker.getGrid(), -1);
		// Starts 10 px left of twice the grid's middle x and moves left in 100 px steps: a middle
		// of 360 gives DOWN at 710, moves at 690, 590 down to 90, and UP at 10.
		touch(l, android.view.MotionEvent.ACTION_DOWN, mid[0] * 2 - 10, mid[1]);
		for (float x = mid[0] * 2 - 30; x > 0; x -= 100) {
			touch(l, android.view.MotionEvent.ACTION_MOVE, x, mid[1]);
		}
		touch(l, android.view.MotionEvent.ACTION_UP, 10, mid[1]);
		settle();
		for (int i = 0; i < picker.getGrid().getChildCount(); i++) {
			GLView cell = picker.getGrid().getChildAt(i);
			// Every cell of the two installed packages is tapped, whichever page it is on.
			if (((ShortcutInfo) cell.getTag()).intent.getComponent().getPackageName().startsWith("org.example.")) {
				l.tap(l.point(cell, -1));
			}
		}
		l.tap(l.point(picker.findViewById(R.id.ok), -1));
		flush();
		// Checked once now and once after a new process and start, so the rows must have been
		// stored; the final five is the folder's three apps plus the two.
		for (int run = 0; run < 2; run++) {
			if (run == 1) {
				// started again, the folder keeps them
				l.activity.finish();
				newProcess();
				l = start();
			}
			for (String app : new String[] { "org.example.notes", "org.example.tasks" }) {
				assertEquals(1, l.rows(FolderUri.uri, "folderId=? and intent like ?", folderId, "%" + app + "/%"));
			}
		}
		assertEquals(5, ((UserFolderInfo) l.first("UserFolderInfo").getTag()).contents.size());
	}

	@Test
	public void dockAndDrawerFoldersUprightTooGiveTheAddButtonRoomAndTwoPagesShowTheirIndicator() throws Exception {
		// before the start: a dock folder of 13 apps of one's own (two pages) and a drawer folder of one
		String[] own = new String[13];
		for (int i = 0; i < own.length; i++) {
			own[i] = "org.example.app" + i;
		}
		Launched.install(own);
		// A type-2 folder row titled Tools at idx 0 in the dock (id 900) and in the drawer (id
		// 950), filled by putInFolder with thirteen apps and with one app.
		for (android.net.Uri table : new android.net.Uri[] { DockUri.uri, com.elrilia.data.uri.AppDrawerUri.uri }) {
			android.content.ContentValues row = new android.content.ContentValues();
			row.put("id", table == DockUri.uri ? 900L : 950L);
			row.put("idx", 0);
			row.put("itemType", 2);
			row.put("title", "Tools");
			org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(table, row);
		}
		putInFolder(900L, own);
		putInFolder(950L, APPS[3]);
		// started, each time a new process, in the default landscape, then with the orientation setting upright
		for (int orientation : new int[] { 1, 0 }) {
			newProcess();
			LauncherApplication.getPrefs().getScreenSettings().setOrientation(orientation);
			Launched l = start();
			UserFolderDialog dialog = open(l, (FolderViewContainer) l.first("UserFolderInfo"));
			addButton(l, dialog);
			l.activity.onBackPressed();
			settle();
			DockLayout dock = (DockLayout) Launched.field(l.part("dock"), "dockLayout");
			GLView folder = null;
			for (int i = 0; i < dock.getItemCount(); i++) {
				// Keeps the last folder view in the dock, the one inserted above.
				folder = dock.getViewAt(i) instanceof FolderViewContainer ? dock.getViewAt(i) : folder;
			}
			l.tap(l.point(folder, -1));
			addButton(l, dialog);
			GLView indicator = dialog.findViewById(R.id.folder_indicator);
			// Thirteen apps need two pages, so the indicator must be shown and at least 5 px tall.
			assertTrue(dialog.gridView.getPageCount() == 2 && indicator.isVisible() && indicator.getHeight() >= 5);
			l.activity.onBackPressed();
			settle();
			// the drawer, opened by the dock's Apps entry (no activity answers its action), and its folder
			org.robolectric.Shadows.shadowOf(l.activity.getApplication()).checkActivities(true);
			tapStarts(l, DockJobsTest.entry(dock, "com.evrotia.intent.action.SHOW_FUNCMENU"));
			org.robolectric.Shadows.shadowOf(l.activity.getApplication()).checkActivities(false);
			GLViewGroup grid = (GLViewGroup) Launched.field(l.activity.getScreenView(2), "allAppsView");
			folder = null;
			// Up to 100 idles with no sleep, until a drawer cell tagged with folder info appears.
			for (int i = 0; i < 100 && folder == null; i++) {
				Launched.idle();
				for (int j = 0; j < grid.getChildCount(); j++) {
					folder = grid.getChildAt(j).getTag() instanceof UserFolderInfo ? grid.getChildAt(j) : folder;
				}
			}
			l.tap(l.point(folder, -1));
			addButton(l, dialog);
			l.activity.finish();
		}
		newProcess();
		LauncherApplication.getPrefs().getScreenSettings().setOrientation(1);
	}

	@Test
	public void thirteenAppsAddedByTheAddButtonToAFolderOfTwoShowTheSecondPageAndItsIndicatorAtOnce() throws Exception {
		// before the start: the desktop folder keeps two of its apps; thirteen apps of one's own installed
		newProcess();
		android.content.ContentResolver cr = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
		// The highest folder row id is deleted before the start, so the desktop folder opens with
		// two apps.
		android.database.Cursor c = cr.query(FolderUri.uri, null, null, null, "id DESC");
		assertTrue(c.moveToFirst());
		cr.delete(FolderUri.uri, "id=?", new String[] { String.valueOf(c.getLong(c.getColumnIndex("id"))) });
		c.close();
		String[] own = new String[13];
		for (int i = 0; i < own.length; i++) {
			own[i] = "org.example.app" + i;
		}
		Launched.install(own);
		Launched l = start();
		UserFolderDialog dialog = open(l, (FolderViewContainer) l.first("UserFolderInfo"));
		assertEquals(2, dialog.gridView.getChildCount());
		l.tap(addButton(l, dialog));
		FolderSelectAppView picker = shownPicker(l);
		// page by page, each app of one's own shown is ticked with a tap, then a swipe to the next page
		com.elrilia.nextlauncher.dock.DockSliderGridView apps = picker.getGrid();
		float[] mid = l.point(apps, -1);
		int ticked = 0;
		// A cell is on the shown page when its index divided by rows×columns equals the current
		// page: with 4×4 cells a page, cell 20 is on page 1. Only unticked cells of the installed
		// packages are tapped, then a leftward swipe turns the page; at most six pages are tried.
		for (int page = 0; page < 6 && ticked < 13; page++) {
			for (int i = 0; i < apps.getChildCount(); i++) {
				GLView cell = apps.getChildAt(i);
				if (i / (apps.numRows * apps.numColumns) == apps.currentScreenIndex() && !cell.findViewById(R.id.imge).isVisible()
						&& ((ShortcutInfo) cell.getTag()).intent.getComponent().getPackageName().startsWith("org.example.")) {
					l.tap(l.point(cell, -1));
					ticked++;
				}
			}
			touch(l, android.view.MotionEvent.ACTION_DOWN, mid[0] * 2 - 10, mid[1]);
			for (float x = mid[0] * 2 - 30; x > 0; x -= 100) {
				touch(l, android.view.MotionEvent.ACTION_MOVE, x, mid[1]);
			}
			touch(l, android.view.MotionEvent.ACTION_UP, 10, mid[1]);
			settle();
		}
		assertEquals(13, ticked);
		l.tap(l.point(picker.findViewById(R.id.ok), -1));
		flush();
		// the open folder shows its two pages' indicator at once, and a swipe shows the second page's apps
		GLView indicator = dialog.findViewById(R.id.folder_indicator);
		assertTrue(dialog.isVisible() && dialog.gridView.getPageCount() == 2);
		// The indicator's private count must be 2 at once, before any swipe.
		assertTrue(indicator.isVisible() && indicator.getHeight() >= 5 && (Integer) Launched.field(indicator, "count") == 2);
		float[] grid = l.point(dialog.gridView, -1);
		// The swipe runs from 10 px inside the grid's right edge leftwards in 60 px steps and ends
		// 10 px inside its left edge.
		touch(l, android.view.MotionEvent.ACTION_DOWN, grid[0] + dialog.gridView.getWidth() / 2f - 10, grid[1]);
		for (float x = grid[0] + dialog.gridView.getWidth() / 2f - 30; x > grid[0] - dialog.gridView.getWidth() / 2f; x -= 60) {
			touch(l, android.view.MotionEvent.ACTION_MOVE, x, grid[1]);
		}
		touch(l, android.view.MotionEvent.ACTION_UP, grid[0] - dialog.gridView.getWidth() / 2f + 10, grid[1]);
		settle();
		// the grid is scrolled by one page, the indicator marks the second, and its three apps sit in the page's span
		assertTrue(dialog.gridView.screenScroller.getScroll() == dialog.gridView.getWidth()
				&& (Integer) Launched.field(indicator, "currentIndex") == 1);
		java.util.List<GLView> second = dialog.gridView.getChildLayouts(1);
		assertEquals(3, second.size());
		for (GLView cell : second) {
			l.point(cell, -1);
			// The second page's cells are laid out one grid width right, so subtracting the width
			// puts each cell's left within the page's span.
			int left = cell.getLeft() - dialog.gridView.getWidth();
			assertTrue(cell.isVisible() && left >= 0 && left + cell.getWidth() <= dialog.gridView.getWidth()
					&& ((ShortcutInfo) cell.getTag()).intent.getComponent().getPackageName().startsWith("org.example."));
		}
	}
}
