/*
 * Exercises dragging in the app drawer by sending raw touch events to the launcher activity.
 * touch, slide, markGuideSeen, pickUp, letGo and carryAndRest build the gestures. Each gesture
 * holds a still point for 1000 ms to lift an app, then moves, rests and releases. The first
 * long-press of a run only marks the guide as seen, so every test spends one press on that before
 * the real pick-up. Outcomes are read from the grid's state and adapter order, from the views'
 * cells, and from the drawer, workspace and folder tables after Launched.flush(). Some tests end
 * the process with newProcess() and reopen the drawer to show that the order was saved.
 */
package com.elrilia.nextlauncher.appdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.data.uri.AppDrawerUri;
import com.elrilia.data.uri.FolderUri;
import com.elrilia.data.uri.WorkspaceUri;
import com.elrilia.nextlauncher.Launched;
import com.elrilia.nextlauncher.drag.DragController;
import com.elrilia.nextlauncher.folder.UserFolderDialog;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.workspace.Workspace;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The first long-press on an app only marks the guide as seen; the next one picks the app up
 * for dragging, and releasing it over the open drawer ends the drag in the drawer's grid, where the
 * app shows at its cell and starts on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDragTest extends DrawerJobTestBase {

	private void touch(int action, float[] at) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both the current uptime, and the meta state is 0; each
		// event is sent on its own, outside any recorded stream.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0], at[1], 0));
	}

	private static float[] centreOf(GLView view) {
		int[] loc = new int[2];
		view.getLocationInWindow(loc);
		return new float[] {loc[0] + view.getWidth() / 2f, loc[1] + view.getHeight() / 2f};
	}

	/** A finger's move from one point to another, in a few steps. */
	private void slide(float[] from, float[] to) throws Exception {
		// Five moves at fractions 0.2 to 1.0; for example, from x 0 to x 100 the points are 20,
		// 40, 60, 80 and 100, so the last move lands on the target. No DOWN or UP is sent.
		for (int i = 1; i <= 5; i++) {
			float f = i / 5f;
			touch(MotionEvent.ACTION_MOVE, new float[] {from[0] + (to[0] - from[0]) * f, from[1] + (to[1] - from[1]) * f});
			idle(100);
		}
	}

	@Test
	public void secondLongPressPicksTheAppUpAndTheGridTakesTheDrop() throws Exception {
		install(notes, "Notes", 0L);
		AllAppsSlidingView grid = openDrawer().allAppsView;
		GLView icon = viewOf(grid, notes);
		float[] at = centreOf(icon);

		touch(MotionEvent.ACTION_DOWN, at);
		idle(1000);
		// After a one-second hold, the state stays 0 because the first long-press only marks the
		// guide.
		assertEquals(0, grid.getState());
		touch(MotionEvent.ACTION_UP, at);
		idle(300);

		touch(MotionEvent.ACTION_DOWN, at);
		idle(1000);
		// The second hold yields state 7, which the grid reports while the drag is on, as the
		// isDragging check beside it shows.
		assertEquals(7, grid.getState());
		DragController drag = grid.dropTarget;
		assertTrue(drag.isDragging());
		assertEquals(icon.getTag(), drag.getDragInfo());
		// The count taken before the drop is the figure that every later reopening must match.
		int listed = grid.getAdapter().getCount();

		// released over the open drawer, two cells away and then in place, the drop goes to the
		// grid, which ends its drag
		for (float away : new float[] {2 * icon.getWidth(), 0}) {
			// On the second pass, the first drop may have moved the icon, so it is lifted again at
			// its current centre; the guide is already seen, so one hold lifts it.
			if (away == 0) {
				at = centreOf(viewOf(grid, notes));
				touch(MotionEvent.ACTION_DOWN, at);
				idle(1000);
			}
			float[] over = {at[0] + away, at[1]};
			touch(MotionEvent.ACTION_MOVE, over);
			idle(500);
			touch(MotionEvent.ACTION_UP, over);
			idle(1500);
			// State 0 shows the grid has ended its drag.
			assertEquals(0, grid.getState());
			// the app shows at the cell of its place in the list, and a tap there starts it
			int index = indexOf(grid, notes);
			GLView dropped = grid.getChildAt(index);
			assertEquals(GLView.VISIBLE, dropped.getVisibility());
			// For example, with 4 columns, index 5 lies in column 1 and row 1, so its left is 1 ×
			// cellWidth and its top is 1 × cellHeight.
			assertEquals(index % grid.getCellCol() * grid.getCellWidth(), dropped.getLeft());
			assertEquals(index / grid.getCellCol() * grid.getCellHeight(), dropped.getTop());
			tapApp(grid, dropped);
			assertEquals(notes, shadowOf(activity).getNextStartedActivity().getComponent());
			// comeBack returns to the launcher after the started app, so the next pass acts on the
			// drawer again.
			launched.comeBack();
			idle(500);
		}
		// the drawer's table keeps one row for it; closed and opened again, also after a new
		// start, the drawer lists each app once
		Launched.flush();
		// Two drops of the same app must still leave a single drawer row for it.
		assertEquals(1, launched.rows(AppDrawerUri.uri, "intent like ?", "%org.example.notes/.Main%"));
		// Back is a full down and up pair, which closes the drawer before tapAppsEntry reopens it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(1500);
		assertEquals(listed, tapAppsEntry().allAppsView.getAdapter().getCount());
		// the system ends the stopped launcher's process; the launcher starts anew
		launched.controller.pause().stop();
		// The count after the new start must equal the count from before the drags, so the saved
		// table holds no duplicate.
		newProcess();
		assertEquals(listed, openDrawer().allAppsView.getAdapter().getCount());
	}

	/** The first long-press on an app only marks the guide as seen; the next one picks it up. */
	private void markGuideSeen(float[] at) throws Exception {
		touch(MotionEvent.ACTION_DOWN, at);
		idle(1000);
		touch(MotionEvent.ACTION_UP, at);
		idle(300);
	}

	/** Holds the app of the open drawer at its middle until it lifts; the point held. */
	private float[] pickUp(AllAppsSlidingView grid, ComponentName app) throws Exception {
		// The point is taken from the app's current view, so it works after earlier drops have
		// moved the icon.
		float[] at = launched.point(viewOf(grid, app), -1);
		touch(MotionEvent.ACTION_DOWN, at);
		idle(1000);
		// The assert fails at once if the hold did not lift the app.
		assertTrue(grid.dropTarget.isDragging());
		return at;
	}

	/** Lets go of the carried app at the point; what the drop writes is let through. */
	private void letGo(float[] at) throws Exception {
		touch(MotionEvent.ACTION_UP, at);
		idle(1500);
		// The flush lets the test read the rows that the drop wrote.
		Launched.flush();
	}

	/** Carries the app from the open drawer into its "drop to desk" band, then lets go over the desk's point. */
	private void carryToDesk(NewAppdrawer3D drawer, ComponentName app, float[] onDesk) throws Exception {
		float[] at = pickUp(drawer.allAppsView, app);

		// the band is the bottom strip where the dock would be, its middle half wide
		GLView top = activity.getTopGlContainer();
		float band = activity.getResources().getDimension(R.dimen.appdrawer_dock_height);
		// For example, a container 800 high with a band 100 high gives a point at y 750, centred
		// across the width.
		float[] inBand = {top.getWidth() / 2f, top.getHeight() - band / 2};
		slide(at, inBand);
		// A short move inside the band followed by a 1.5 s rest must close the drawer before the
		// app is carried on.
		slide(inBand, new float[] {inBand[0] + 20, inBand[1]});
		idle(1500);
		assertFalse(drawer.isVisible());
		// slide sends only MOVE events, so starting it from inBand rather than the point 20 pixels
		// to its right only shifts its first steps.
		slide(inBand, onDesk);
		idle(300);
		letGo(onDesk);
	}

	/**
	 * An app carried from the drawer into its "drop to desk" band at the bottom closes the
	 * drawer; let go over the home screen, it lies there, inside its screen, with its row saved.
	 * Carried out again, it lies there twice, each icon with a row of its own, and the drawer
	 * still shows it.
	 */
	@Test
	public void appCarriedIntoTheDeskBandLandsOnTheHomeScreen() throws Exception {
		install(notes, "Notes", 0L);
		NewAppdrawer3D drawer = openDrawer();
		markGuideSeen(centreOf(viewOf(drawer.allAppsView, notes)));
		GLView top = activity.getTopGlContainer();
		// The first carry lands at one third of the width; the second reopens the drawer with
		// tapAppsEntry and lands at two thirds, so the two icons do not overlap.
		carryToDesk(drawer, notes, new float[] {top.getWidth() / 3f, top.getHeight() / 3f});
		carryToDesk(tapAppsEntry(), notes, new float[] {top.getWidth() * 2 / 3f, top.getHeight() / 3f});

		Workspace workspace = (Workspace) activity.getScreenView(1);
		// Both icons are expected on the home screen that is current after the drops.
		GLViewGroup screen = (GLViewGroup) workspace.getChildAt(workspace.getCurrentScreen());
		java.util.List<ShortcutInfo> placed = new java.util.ArrayList<>();
		for (int i = 0; i < screen.getChildCount(); i++) {
			GLView child = screen.getChildAt(i);
			if (child.getTag() instanceof ShortcutInfo && notes.equals(((ShortcutInfo) child.getTag()).componentName)) {
				placed.add((ShortcutInfo) child.getTag());
				// Each icon must lie fully inside its screen's bounds.
				assertTrue(child.getLeft() >= 0 && child.getRight() <= screen.getWidth());
				assertTrue(child.getTop() >= 0 && child.getBottom() <= screen.getHeight());
			}
		}
		assertEquals(2, placed.size());
		// Distinct ids show that the second drop made a new item and did not reuse the first.
		assertNotEquals(placed.get(0).id, placed.get(1).id);
		assertEquals(2, launched.rows(WorkspaceUri.uri, "intent like ?", "%org.example.notes/.Main%"));
		for (ShortcutInfo item : placed) {
			// Each placed item's id has exactly one row of its own in the workspace table.
			assertEquals(1, launched.rows(WorkspaceUri.uri, "id = ?", String.valueOf(item.id)));
		}
		// the drawer, opened again, still shows the app
		AllAppsSlidingView grid = tapAppsEntry().allAppsView;
		assertEquals(GLView.VISIBLE, viewOf(grid, notes).getVisibility());
	}

	/**
	 * In the drawer's 3-D mode an app long-pressed in the tilted grid is carried onto the
	 * preview of the home screens; let go there, it lies on the home screen as a copy with its row
	 * saved, the drawer leaves the 3-D mode and still shows the app.
	 */
	@Test
	public void appCarriedOntoThePreviewLandsOnTheHomeScreen() throws Exception {
		install(notes, "Notes", 0L);
		NewAppdrawer3D drawer = openDrawer();
		// The preview button switches the drawer to the tilted 3-D view that shows the home screen
		// preview.
		tapMiddle(drawer.toPreviewButton);
		idle(1500);
		AllAppsSlidingView grid = drawer.allAppsView;
		GLView icon = viewOf(grid, notes);
		// where the tilted grid shows the icon's centre, and the middle of the preview
		float[] at = new float[3];
		// mapToScreen fills a three-slot array; touch reads only its first two values, the window
		// x and y.
		drawer.mapToScreen(icon.getLeft() + icon.getWidth() / 2f, icon.getTop() + icon.getHeight() / 2f, 1, at);
		float[] onPreview = new float[3];
		drawer.mapToScreen(drawer.preview.getSurfaceWidth() / 2f, drawer.preview.getSurfaceHeight() / 3f, 0, onPreview);
		touch(MotionEvent.ACTION_DOWN, at);
		idle(1000);
		assertTrue(grid.dropTarget.isDragging());
		slide(at, onPreview);
		touch(MotionEvent.ACTION_UP, onPreview);
		idle(1500);
		Launched.flush();

		// The drop must also take the drawer out of its 3-D mode.
		assertEquals(false, Launched.field(drawer, "in3DMode"));
		Workspace workspace = (Workspace) activity.getScreenView(1);
		GLViewGroup screen = (GLViewGroup) workspace.getChildAt(workspace.getCurrentScreen());
		ShortcutInfo placed = null;
		for (int i = 0; i < screen.getChildCount(); i++) {
			if (screen.getChildAt(i).getTag() instanceof ShortcutInfo
					&& notes.equals(((ShortcutInfo) screen.getChildAt(i).getTag()).componentName)) {
				placed = (ShortcutInfo) screen.getChildAt(i).getTag();
			}
		}
		assertEquals(1, launched.rows(WorkspaceUri.uri, "id = ?", String.valueOf(placed.id)));
		// The drawer's item and the placed item are different objects, so the home screen holds a
		// copy.
		assertNotEquals(viewOf(grid, notes).getTag(), placed);
		assertTrue(drawer.isVisible());
		assertEquals(GLView.VISIBLE, viewOf(grid, notes).getVisibility());
	}

	private final ComponentName alpha = new ComponentName("org.example.alpha", "org.example.alpha.Main");
	private final ComponentName beta = new ComponentName("org.example.beta", "org.example.beta.Main");
	private final ComponentName gamma = new ComponentName("org.example.gamma", "org.example.gamma.Main");

	/** Installs Alpha, Beta and Gamma and opens the drawer, where they stand in that order, first on its page. */
	private AllAppsSlidingView openDrawerOfThree() throws Exception {
		install(alpha, "Alpha", 0L);
		install(beta, "Beta", 0L);
		install(gamma, "Gamma", 0L);
		AllAppsSlidingView grid = openDrawer().allAppsView;
		// All three install with the same 0L value, and the asserts fix their order as Alpha,
		// Beta, Gamma at indexes 0, 1 and 2.
		assertEquals(0, indexOf(grid, alpha));
		assertEquals(1, indexOf(grid, beta));
		assertEquals(2, indexOf(grid, gamma));
		return grid;
	}

	/**
	 * Holds the app until it lifts (the first long-press only marks the guide as seen), carries it
	 * to the window point, rests there and lets go.
	 */
	private void carryAndRest(AllAppsSlidingView grid, ComponentName app, float[] to) throws Exception {
		markGuideSeen(launched.point(viewOf(grid, app), -1));
		float[] at = pickUp(grid, app);
		// 7 again confirms the grid is dragging before the carry starts.
		assertEquals(7, grid.getState());
		slide(at, to);
		// The 800 ms rest holds the finger still over the target before the release.
		idle(800);
		letGo(to);
	}

	/**
	 * An app held until it lifts, carried past the middle of another app's cell of the page and
	 * rested there takes that place, the apps between closing up; let go, it shows at its new cell
	 * and starts on a tap. The drawer's table keeps the order, so after a new start it stands there
	 * again.
	 */
	@Test
	public void appCarriedWithinTheDrawerLandsAtItsNewPlace() throws Exception {
		AllAppsSlidingView grid = openDrawerOfThree();
		float[] to = launched.point(viewOf(grid, gamma), -1);
		// Shifting 0.4 of a cell width right of Gamma's point lands past the middle of its cell,
		// which moves Alpha there rather than making a folder as a rest on the point itself does.
		to[0] += 0.4f * grid.getCellWidth();
		carryAndRest(grid, alpha, to);

		assertEquals(0, grid.getState());
		// The first pass checks the drawer as left by the drop; the second checks it again after a
		// new process reads the saved order.
		for (int start = 0; start < 2; start++) {
			if (start == 1) {
				// the system ends the stopped launcher's process; the launcher starts anew
				launched.controller.pause().stop();
				newProcess();
				grid = openDrawer().allAppsView;
			}
			assertEquals(0, indexOf(grid, beta));
			assertEquals(1, indexOf(grid, gamma));
			// Alpha ends at index 2 on the first row, so its left is 2 × cellWidth and its top is
			// 0.
			assertEquals(2, indexOf(grid, alpha));
			GLView moved = viewOf(grid, alpha);
			assertEquals(GLView.VISIBLE, moved.getVisibility());
			assertEquals(2 * grid.getCellWidth(), moved.getLeft());
			assertEquals(0, moved.getTop());
			launched.tap(launched.point(moved, -1));
			assertEquals(alpha, shadowOf(activity).getNextStartedActivity().getComponent());
			launched.comeBack();
		}
	}

	/**
	 * An app carried onto another app of the page and rested there makes a folder of the two in
	 * the other's place, with the folder's row and a folder row for each app; a tap opens it, and a
	 * tap on each of its apps starts that app.
	 */
	@Test
	public void appRestedOnAnotherMakesAFolderOfTheTwo() throws Exception {
		AllAppsSlidingView grid = openDrawerOfThree();
		carryAndRest(grid, alpha, launched.point(viewOf(grid, beta), -1));

		assertEquals(0, grid.getState());
		// the folder stands in Beta's place, before Gamma
		Object made = grid.getAdapter().getItem(indexOf(grid, gamma) - 1);
		assertTrue(made instanceof UserFolderInfo);
		UserFolderInfo folder = (UserFolderInfo) made;
		java.util.Set<ComponentName> held = new java.util.HashSet<>();
		for (Object app : folder.contents) {
			held.add(((ShortcutInfo) app).componentName);
		}
		assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(alpha, beta)), held);
		String id = String.valueOf(folder.id);
		// The folder gets one drawer row of its own, and its two apps move to folder rows and
		// leave the drawer table.
		assertEquals(1, launched.rows(AppDrawerUri.uri, "id = ? and itemType = 2", id));
		assertEquals(2, launched.rows(FolderUri.uri, "folderId = ?", id));
		for (ComponentName app : new ComponentName[] {alpha, beta}) {
			String intent = "%" + app.flattenToShortString() + "%";
			assertEquals(1, launched.rows(FolderUri.uri, "folderId = ? and intent like ?", id, intent));
			assertEquals(0, launched.rows(AppDrawerUri.uri, "intent like ?", intent));

			GLView folderView = null;
			for (int i = 0; i < grid.getChildCount(); i++) {
				// The match is by identity against the adapter's folder object.
				if (grid.getChildAt(i).getTag() == folder) {
					folderView = grid.getChildAt(i);
				}
			}
			launched.tap(launched.point(folderView, -1));
			// Screen view 6 is the folder dialog that the tap opens.
			UserFolderDialog dialog = (UserFolderDialog) activity.getScreenView(6);
			assertTrue(dialog.isVisible());
			GLView inFolder = null;
			for (int i = 0; i < dialog.gridView.getChildCount(); i++) {
				Object tag = dialog.gridView.getChildAt(i).getTag();
				if (tag instanceof ShortcutInfo && app.equals(((ShortcutInfo) tag).componentName)) {
					inFolder = dialog.gridView.getChildAt(i);
				}
			}
			launched.tap(launched.point(inFolder, -1));
			assertEquals(app, shadowOf(activity).getNextStartedActivity().getComponent());
			launched.comeBack();
		}
	}

	/**
	 * With a folder in the drawer (Alpha rested on Beta), an app lifted and let go in place ends
	 * its drag; Back then closes the drawer, and the drawer opened again still holds the folder of
	 * the two.
	 */
	@Test
	public void afterADragBesideAFolderBackClosesTheDrawer() throws Exception {
		AllAppsSlidingView grid = openDrawerOfThree();
		carryAndRest(grid, alpha, launched.point(viewOf(grid, beta), -1));
		// Gamma is lifted and released at the same point, so its drag ends without a move.
		letGo(pickUp(grid, gamma));
		assertEquals(0, grid.getState());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(1500);
		// Screen view 2 is the drawer, which must be hidden after Back.
		NewAppdrawer3D drawer = (NewAppdrawer3D) activity.getScreenView(2);
		assertFalse(drawer.isVisible());
		assertTrue(activity.isPageVisible(5));
		grid = tapAppsEntry().allAppsView;
		assertEquals(GLView.VISIBLE, viewOf(grid, gamma).getVisibility());
		UserFolderInfo folder = (UserFolderInfo) grid.getAdapter().getItem(indexOf(grid, gamma) - 1);
		assertEquals(2, folder.contents.size());
		// The folder lists Alpha, the carried app, before Beta.
		assertEquals(alpha, ((ShortcutInfo) folder.contents.get(0)).componentName);
		assertEquals(beta, ((ShortcutInfo) folder.contents.get(1)).componentName);
	}

	/**
	 * With two pages of apps: one of the first page held until it lifts and carried to the
	 * drawer's right edge shows the arrow there and, rested, turns the drawer to its second page
	 * while the home screen behind stays; let go, it lands on that page with its row saved, and
	 * stands there after a new start. Carried from there to the left edge, it turns the drawer back.
	 */
	@Test
	public void appRestedAtTheDrawersEdgeTurnsTheDrawersPage() throws Exception {
		for (int i = 0; i < 23; i++) {
			// The names App A to App W come from 'A' + i, giving 23 apps, which fill more than one
			// page.
			install(new ComponentName("org.example.app" + i, "org.example.app" + i + ".Main"), "App " + (char) ('A' + i), 0L);
		}
		AllAppsSlidingView grid = openDrawer().allAppsView;
		// The app carried is the one in the grid's first child view.
		ComponentName app = ((ShortcutInfo) grid.getChildAt(0).getTag()).componentName;
		markGuideSeen(launched.point(viewOf(grid, app), -1));
		for (int start = 0; start < 2; start++) {
			Workspace workspace = (Workspace) activity.getScreenView(1);
			int home = workspace.getCurrentScreen();
			// The first pass carries to x 466 and the second to x 4, both at y 34.
			float[] edge = {start == 0 ? 466 : 4, 34};
			slide(pickUp(grid, app), edge);
			// The arrow state is 2 at the first edge and 1 at the other.
			assertEquals(2 - start, Launched.field(grid, "arrowState"));
			idle(900);
			// After the rest, the scroll is one grid width on the first pass (the second page) and
			// 0 on the second.
			assertEquals((1 - start) * grid.getWidth(), grid.getScreenScroller().getScroll());
			// Turning the drawer's page must leave the home screen behind it on the same screen.
			assertEquals(home, workspace.getCurrentScreen());
			letGo(edge);
			assertEquals(home, workspace.getCurrentScreen());
			if (start == 0) {
				// on the second page, past its last app
				int index = indexOf(grid, app);
				// The app is dropped past the last app of the second page, so it takes the last
				// index.
				assertEquals(grid.getAdapter().getCount() - 1, index);
				// A left edge at or beyond the grid's width places the view on the second page.
				assertTrue(viewOf(grid, app).getLeft() >= grid.getWidth());
				// The drawer row stores the new index in idx.
				assertEquals(1, launched.rows(AppDrawerUri.uri, "intent like ? and idx = ?", "%" + app.flattenToShortString() + "%", "" + index));
				// the system ends the stopped launcher's process; the launcher starts anew
				launched.controller.pause().stop();
				newProcess();
				grid = openDrawer().allAppsView;
				assertEquals(index, indexOf(grid, app));
				// Swiping shows the second page again, so the next pass lifts the app from there
				// and carries it to the left edge.
				swipeLeft(grid);
			}
		}
	}
}
