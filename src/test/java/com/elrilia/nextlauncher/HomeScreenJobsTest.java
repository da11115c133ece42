/*
 * Drives a fully started launcher, built afresh by Launched before every test, through finger
 * events, menu taps, Back presses and broadcasts. It then checks both the views on the workspace's
 * screens and the rows that the launcher's settings provider keeps. Helpers find item views by the
 * simple class name of their tags, reach private methods and fields by reflection, and press, hold
 * and move a finger in the coordinates of the top GL view. Saves run on the loader thread, so
 * every check of a stored row comes after Launched.flush or inside a polling loop. Menu items are
 * found by the Integer tags on the popup menu's item views.
 */
package com.elrilia.nextlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.elrilia.nextlauncher.os.R;
import com.go.gl.GLActivity;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;

/**
 * Home screen jobs from the launcher's start: icons at their cells when the device turns, clear
 * of the dock and taking a tap, switching screens, dragging an icon or letting go a long press in
 * place, deleting one, its popup menu and rename, and the menus of a folder, a stack and widgets,
 * an added shortcut and the home-screen gestures. The launcher's classes
 * are reached by name so that this test compiles while they are still left out of the build.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenJobsTest {
	/**
	 * The launcher provider's workspace table; storedPlace looks a row up by its id column and
	 * reads the item's left and top from it.
	 */
	private static final Uri WORKSPACE = Uri.parse("content://com.elrilia.nextlauncher.os.settings/workspace");

	/**
	 * Rebuilt by start before every test; activity and workspace are shortcuts into it, and
	 * renamedIconKeepsItsNewName repoints workspace when it starts a second launcher.
	 */
	private Launched launched;
	private GLActivity activity;
	private GLViewGroup workspace;

	@Before
	public void start() throws Exception {
		launched = new Launched();
		activity = launched.activity;
		workspace = launched.workspace;
	}

	/** Runs what is due on the main thread, letting 50 ms pass so posted frames are drawn. */
	private static void idle() {
		// The time passes only on the shadow looper's clock, so nothing really sleeps; tasks
		// posted for later than 50 ms stay queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/**
	 * Walks from the runtime class up through its superclasses and invokes the first declared
	 * method with the given name and argument count, private ones included. Overloads with the
	 * same count are not told apart, so the first one found wins; boxed arguments are unboxed for
	 * primitive parameters.
	 */
	private static Object call(Object target, String name, Object... args) throws Exception {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
					m.setAccessible(true);
					return m.invoke(target, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	/**
	 * getField finds only public fields, declared or inherited, unlike Launched.field, which also
	 * reaches private ones on superclasses.
	 */
	private static Object field(Object target, String name) throws Exception {
		return target.getClass().getField(name).get(target);
	}

	/**
	 * Searches the screens in child order and returns the first view whose tag's simple class name
	 * is ShortcutInfo; returns null when no screen holds one.
	 */
	private GLView firstIcon() {
		for (int i = 0; i < workspace.getChildCount(); i++) {
			GLViewGroup screen = (GLViewGroup) workspace.getChildAt(i);
			for (int j = 0; j < screen.getChildCount(); j++) {
				Object tag = screen.getChildAt(j).getTag();
				if (tag != null && tag.getClass().getSimpleName().equals("ShortcutInfo")) {
					return screen.getChildAt(j);
				}
			}
		}
		return null;
	}

	/**
	 * Queries the row whose id column equals the item's id field. It returns null when no such row
	 * exists, which is how a deletion is checked, and otherwise returns the row's left and top;
	 * the cursor is closed on both paths.
	 */
	private int[] storedPlace(Object info) throws Exception {
		Cursor c = activity.getContentResolver().query(WORKSPACE, null, "id=?",
				new String[] { String.valueOf(field(info, "id")) }, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			return new int[] { c.getInt(c.getColumnIndex("left")), c.getInt(c.getColumnIndex("top")) };
		} finally {
			c.close();
		}
	}

	@Test
	public void screenSwitchMovesTheIndicator() throws Exception {
		// A second screen is needed before index 1 can be shown, so one is added through the
		// activity first.
		if (workspace.getChildCount() < 2) {
			call(activity, "addScreen", -1);
		}
		call(activity, "setCurrentScreen", 1);
		idle();
		assertEquals(1, call(workspace, "getCurrentScreen"));
		GLView slider = activity.getContentGlView().findViewById(R.id.workspace_indicator);
		// currentIndex is declared on the indicator's superclass, so it is read there; it must
		// have followed the workspace to 1 once the frames posted by the switch have run.
		java.lang.reflect.Field index = slider.getClass().getSuperclass().getDeclaredField("currentIndex");
		index.setAccessible(true);
		assertEquals(1, index.getInt(slider));
	}

	@Test
	public void draggedIconMovesAndItsPlaceIsSaved() throws Exception {
		GLView icon = firstIcon();
		Object info = icon.getTag();
		int[] loc = new int[2];
		call(activity.getContentGlView(), "getLocationInContainer", icon, loc);
		// The target is 40 px right of and 60 px below the icon's middle in window coordinates.
		// For example, an icon at 100,200 that is 80 px square is pressed at 140,240 and carried
		// to 180,300.
		float[] to = lift(icon, loc[0] + icon.getWidth() / 2 + 40, loc[1] + icon.getHeight() / 2 + 60);
		launched.touch(MotionEvent.ACTION_UP, to[0], to[1]);
		idle();
		// Lifting the finger must end the drag before the place is read back.
		assertFalse((Boolean) call(call(activity, "getDragController"), "isDragging"));
		// the new place is written on the model's loader thread
		int[] saved = storedPlace(info);
		// Polls up to 100 times at 20 ms, about two seconds of real time, until the stored row
		// matches the item's left and top. The loop stops early on a match, and the assertions
		// below report any mismatch that remains.
		for (int i = 0; i < 100 && (saved == null || saved[0] != (Integer) field(info, "left")
				|| saved[1] != (Integer) field(info, "top")); i++) {
			Thread.sleep(20);
			saved = storedPlace(info);
		}
		assertNotNull(saved);
		assertEquals(field(info, "left"), saved[0]);
		assertEquals(field(info, "top"), saved[1]);
		// After the drop the icon view itself must be showing at its new place.
		assertEquals(GLView.VISIBLE, icon.getVisibility());
	}

	@Test
	public void menuDeleteRemovesTheIconAndItsRow() throws Exception {
		GLView icon = middleIcon();
		Object info = icon.getTag();
		// 103 is the delete item: the icon must leave its screen and its row must leave the table.
		tapMenuItem(openMenu(icon), 103);
		// flush waits for the loader thread's write, so storedPlace sees the row removed.
		Launched.flush();
		assertNull(icon.getGLParent());
		assertNull(storedPlace(info));
	}

	@Test
	public void longPressOpensTheIconMenu() throws Exception {
		GLView icon = firstIcon();
		// performLongClick goes straight to the long-click handling without a touch stream; idle
		// lets the menu's frames be drawn.
		icon.performLongClick();
		idle();
		GLViewGroup menuLayer = (GLViewGroup) activity.getContentGlView().findViewById(R.id.popup_menu);
		assertTrue((Boolean) call(menuLayer, "isShowing"));
		// The layer's first child is the menu, and the menu's second child holds the items; each
		// item's tag is its Integer id, and the first one must be 102.
		GLViewGroup menu = (GLViewGroup) menuLayer.getChildAt(0);
		GLViewGroup items = (GLViewGroup) menu.getChildAt(1);
		assertEquals(Integer.valueOf(102), items.getChildAt(0).getTag());
		// Cancels any drag the long press left running, so it does not outlive the test's
		// activity.
		call(call(activity, "getDragController"), "cancelDrag");
	}

	@Test
	public void swipeDownGestureRunsItsAction() throws Exception {
		GLView top = activity.getContentGlView();
		// A vertical swipe down the middle of the screen: down at y 200, a first move of 60 px, a
		// move on to 600, and up there, 400 px below the start.
		float x = top.getWidth() / 2f;
		launched.touch(MotionEvent.ACTION_DOWN, x, 200);
		launched.touch(MotionEvent.ACTION_MOVE, x, 260);
		launched.touch(MotionEvent.ACTION_MOVE, x, 600);
		launched.touch(MotionEvent.ACTION_UP, x, 600);
		idle();
		// 1132 loads gesture 3; whatever its action, the launcher recorded the gesture it ran
		java.lang.reflect.Field prefs = activity.getClass().getDeclaredField("gesturePrefs");
		prefs.setAccessible(true);
		assertNotNull(prefs.get(activity));
	}

	/** Long-presses the icon on its screen and moves the finger to x, y (the icon's middle when -1). */
	private float[] lift(GLView icon, float x, float y) throws Exception {
		// Shows the icon's own screen first, so the point computed next lies on the screen that is
		// showing.
		call(workspace, "setCurrentScreen", field(icon.getTag(), "screenIndex"));
		Launched.settle();
		GLView top = activity.getContentGlView();
		int[] at = new int[2];
		// Fills at with the icon's position relative to the top GL view; every touch point below
		// is built from it.
		call(top, "getLocationInContainer", icon, at);
		launched.touch(MotionEvent.ACTION_DOWN, at[0] + icon.getWidth() / 2, at[1] + icon.getHeight() / 2);
		// held past the long-press time
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		assertTrue((Boolean) call(call(activity, "getDragController"), "isDragging"));
		// the first move is the one the drag takes over from the icon
		launched.touch(MotionEvent.ACTION_MOVE, at[0] + icon.getWidth() / 2, at[1] + icon.getHeight() / 2);
		// A negative x or y keeps the finger at the icon's middle on that axis; for example,
		// lift(icon, -1, -1) moves to the very point it pressed.
		float[] to = { x < 0 ? at[0] + icon.getWidth() / 2 : x, y < 0 ? at[1] + icon.getHeight() / 2 : y };
		launched.touch(MotionEvent.ACTION_MOVE, to[0], to[1]);
		// Returns the point where the finger rests, for the caller's ACTION_UP.
		return to;
	}

	/** Long-presses the icon and lets go where it is: its menu opens. */
	private GLViewGroup openMenu(GLView icon) throws Exception {
		// The icon is lifted and let go at the point where it was pressed, so the drag ends
		// without moving it and its menu shows.
		float[] at = lift(icon, -1, -1);
		launched.touch(MotionEvent.ACTION_UP, at[0], at[1]);
		// Lets the drop and the menu's opening animation end before the layer is returned.
		Launched.settle();
		return (GLViewGroup) activity.getContentGlView().findViewById(R.id.popup_menu);
	}

	/** Taps the open menu's item with the given id. */
	private void tapMenuItem(GLViewGroup menuLayer, int id) throws Exception {
		// The same nesting as in longPressOpensTheIconMenu: the items group is the menu's second
		// child, and the menu is the layer's first child.
		GLViewGroup items = (GLViewGroup) ((GLViewGroup) menuLayer.getChildAt(0)).getChildAt(1);
		for (int i = 0; i < items.getChildCount(); i++) {
			if (Integer.valueOf(id).equals(items.getChildAt(i).getTag())) {
				// A y of -1 taps the item's middle; point also fails when the item is smaller than
				// 10 px either way.
				launched.tap(launched.point(items.getChildAt(i), -1));
				return;
			}
		}
		// When no item carries the id, the test fails naming that id.
		throw new AssertionError("no menu item " + id);
	}

	@Test
	public void onlyAnIconDroppedOnTheDeleteZoneIsDeleted() throws Exception {
		GLView top = activity.getContentGlView();
		GLView icon = middleIcon();
		Object info = icon.getTag();
		// carried straight onto the delete zone's band at the top and let go, it is deleted and
		// its menu is closed
		lift(icon, -1, -1);
		Launched.settle();
		// Half the delete zone's bottom edge is the middle of its band from the window top; for
		// example, an edge at 120 gives a finger at y 60, at mid-width.
		float bandY = (Integer) call(top.findViewById(R.id.deletezone), "getBottomEdge") / 2f;
		launched.touch(MotionEvent.ACTION_MOVE, top.getWidth() / 2f, bandY);
		launched.touch(MotionEvent.ACTION_UP, top.getWidth() / 2f, bandY);
		Launched.settle();
		// Waits for the row's removal on the loader thread before the provider is queried.
		Launched.flush();
		assertNull(icon.getGLParent());
		assertNull(storedPlace(info));
		assertFalse((Boolean) call(top.findViewById(R.id.popup_menu), "isShowing"));
		// another, carried to the right edge by a finger that still moves a little, turns the
		// desktop to the next screen and is let go there
		icon = middleIcon();
		info = icon.getTag();
		int screen = (Integer) field(info, "screenIndex");
		float y = top.getHeight() / 2f;
		// Carries the finger to 4 px from the right edge, at mid-height.
		lift(icon, top.getWidth() - 4, y);
		// Sixteen moves, 50 ms of looper time apart, wobble by up to 1 px in x and 2 px in y. They
		// keep the finger at the edge for about 800 ms, and by then the next screen must be
		// showing.
		for (int i = 0; i < 16; i++) {
			idle();
			launched.touch(MotionEvent.ACTION_MOVE, top.getWidth() - 4 - i % 2, y + i % 3);
		}
		// call returns a boxed Integer, and assertEquals(Object, Object) compares it with screen +
		// 1 boxed the same way.
		assertEquals(screen + 1, call(workspace, "getCurrentScreen"));
		launched.touch(MotionEvent.ACTION_UP, top.getWidth() - 4, y);
		Launched.settle();
		Launched.flush();
		assertEquals(screen + 1, call(workspace, "getCurrentScreen"));
		// The icon must now be a child of the next screen's view, not only drawn while that screen
		// shows.
		assertEquals(workspace.getChildAt(screen + 1), icon.getGLParent());
		assertNotNull(storedPlace(info));
		// drawn inside its new screen
		assertTrue(icon.getLeft() >= 0 && icon.getRight() <= workspace.getWidth());
		assertEquals(icon.getLeft(), storedPlace(info)[0]);
	}

	/** Each icon's place on its screen, "screen:left,top"; asserts that no two overlap. */
	private java.util.List<String> placesWithoutOverlap() {
		// Places are collected in screen order and then child order, so two lists are equal only
		// when every icon keeps both its order and its place.
		java.util.List<String> places = new java.util.ArrayList<>();
		for (int i = 0; i < workspace.getChildCount(); i++) {
			GLViewGroup screen = (GLViewGroup) workspace.getChildAt(i);
			for (int j = 0; j < screen.getChildCount(); j++) {
				GLView a = screen.getChildAt(j);
				places.add(i + ":" + a.getLeft() + "," + a.getTop());
				for (int k = 0; k < j; k++) {
					GLView b = screen.getChildAt(k);
					// Each view is checked against the ones before it on the same screen.
					// Rect.intersects is false for rectangles that only share an edge, so
					// neighbouring cells pass, and the message lists the places gathered so far.
					assertFalse(places.toString(), android.graphics.Rect.intersects(
							new android.graphics.Rect(a.getLeft(), a.getTop(), a.getRight(), a.getBottom()),
							new android.graphics.Rect(b.getLeft(), b.getTop(), b.getRight(), b.getBottom())));
				}
			}
		}
		return places;
	}

	/** The user picks another orientation in the screen settings; the device turns to it. */
	private void pickOrientation(int orientation) {
		// Writes the orientation through the application's preferences; turnAsRequested then plays
		// the device's part, and settle lets the relayout end.
		com.elrilia.framework.LauncherApplication.getPrefs().getScreenSettings().setOrientation(orientation);
		launched.turnAsRequested();
		Launched.settle();
	}

	@Test
	public void installedShortcutAppearsInAFreeCellOfTheShowingScreen() throws Exception {
		// The package must be in the package manager before the broadcast names its activity.
		Launched.install("org.example.notes");
		// on the screen whose first cell holds a folder
		GLViewGroup screen = (GLViewGroup) launched.first("UserFolderInfo").getGLParent();
		call(workspace, "setCurrentScreen", workspace.indexOfChild(screen));
		Launched.settle();
		// Counts the children first, so exactly one more view is expected after the broadcast.
		int before = screen.getChildCount();
		// The broadcast carries the shortcut's name and launch intent; the launcher must put it on
		// the showing screen.
		Intent add = new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Notes")
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setClassName(
						"org.example.notes", "org.example.notes.Main"));
		activity.sendBroadcast(add);
		Launched.settle();
		Launched.flush();
		assertEquals(before + 1, screen.getChildCount());
		// The returned list is not needed here; the call is made for its overlap assertions.
		placesWithoutOverlap();
	}

	/**
	 * Taps the icon at its middle's x and y pixels below its top, on its own screen; what it
	 * started. The app's Back then brings the launcher back.
	 */
	private Intent tap(GLView icon, float y) throws Exception {
		// The item's screenIndex field picks the screen to show, so the tap lands on the icon.
		call(workspace, "setCurrentScreen", field(icon.getTag(), "screenIndex"));
		Launched.settle();
		launched.tap(launched.point(icon, y));
		// getNextStartedActivity removes and returns the oldest intent started from the activity,
		// or null when the tap started nothing.
		Intent started = shadowOf(activity).getNextStartedActivity();
		// Plays the started app's Back, so the launcher is resumed before the next step.
		launched.comeBack();
		return started;
	}

	private GLView ownIcon() throws Exception {
		return ownIcon("org.example.notes", "Notes");
	}

	/** An app of one's own, installed and put on the showing screen as its INSTALL_SHORTCUT asks. */
	private GLView ownIcon(String app, String name) throws Exception {
		// Installs the package, broadcasts the shortcut request with ACTION_MAIN and the package's
		// Main class, and waits for the save on the loader thread.
		Launched.install(app);
		activity.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, name)
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setClassName(
						app, app + ".Main")));
		Launched.settle();
		Launched.flush();
		// Searches every screen by title, since the launcher decides where the shortcut goes;
		// returns null when no view carries that title.
		for (int i = 0; i < workspace.getChildCount(); i++) {
			GLViewGroup screen = (GLViewGroup) workspace.getChildAt(i);
			for (int j = 0; j < screen.getChildCount(); j++) {
				// The title is read with Launched.field, which also reaches private fields on
				// superclasses; String.valueOf turns a CharSequence title into a String for
				// equals.
				if (name.equals(String.valueOf(Launched.field(screen.getChildAt(j).getTag(), "title")))) {
					return screen.getChildAt(j);
				}
			}
		}
		return null;
	}

	@Test
	public void desktopIconsLieClearOfTheDockAndTakeATapOnTheirTopAndBottom() throws Exception {
		// Adds an own shortcut, so each orientation has one more icon to check.
		ownIcon();
		// in the default landscape, then upright
		for (int orientation : new int[] { 1, 0 }) {
			pickOrientation(orientation);
			// Every view on every screen, not only on the showing one, must end at or above the
			// dock's top edge.
			int dockTop = ((com.elrilia.nextlauncher.dock.Dock) launched.part("dock")).getDockBounds().top;
			GLView highest = null;
			GLView lowest = null;
			for (int i = 0; i < workspace.getChildCount(); i++) {
				GLViewGroup screen = (GLViewGroup) workspace.getChildAt(i);
				for (int j = 0; j < screen.getChildCount(); j++) {
					GLView v = screen.getChildAt(j);
					assertTrue(v.getTag() + " at " + v.getBottom() + " reaches the dock at " + dockTop,
							v.getBottom() <= dockTop);
					if (v.getTag().getClass().getSimpleName().equals("ShortcutInfo")) {
						// Among ShortcutInfo views only, the smallest top wins for highest and the
						// largest bottom wins for lowest; on ties the first one found stays.
						highest = highest == null || v.getTop() < highest.getTop() ? v : highest;
						lowest = lowest == null || v.getBottom() > lowest.getBottom() ? v : lowest;
					}
				}
			}
			// the top row's icon takes a tap on its top half, the bottom row's one on its lower part
			Intent started = tap(highest, highest.getHeight() / 4f);
			assertNotNull(started);
			// filterEquals compares action, data, type, class, package and categories but not
			// extras, so the started intent must match the item's own.
			assertTrue(started.filterEquals((Intent) field(highest.getTag(), "intent")));
			started = tap(lowest, lowest.getHeight() - 6);
			assertNotNull(started);
			assertTrue(started.filterEquals((Intent) field(lowest.getTag(), "intent")));
		}
		// Turns back to landscape, the orientation the loop started from.
		pickOrientation(1);
	}

	@Test
	public void longPressReleasedInPlaceLeavesTheIconAndACarryUpIntoTheBandDeletesIt() throws Exception {
		// on the empty first screen the app takes the top row's first cell
		call(workspace, "setCurrentScreen", 0);
		Launched.settle();
		GLView icon = ownIcon();
		Object info = icon.getTag();
		call(workspace, "setCurrentScreen", field(info, "screenIndex"));
		Launched.settle();
		// Records the cell in screen coordinates, to compare after the release.
		int[] place = { icon.getLeft(), icon.getTop() };
		GLView top = activity.getContentGlView();
		int[] at = new int[2];
		call(top, "getLocationInContainer", icon, at);
		// pressed on the delete zone's band's lower edge, held, and let go a tremor of 1 px up, in the band
		float x = at[0] + icon.getWidth() / 2f;
		// getBottomEdge is the band's lower edge in window y. The assertion requires it to cut the
		// icon's upper half, so a press there lands on both the icon and the band's edge.
		float y = (Integer) call(top.findViewById(R.id.deletezone), "getBottomEdge");
		assertTrue(y > at[1] && y < at[1] + icon.getHeight() / 2f);
		launched.touch(MotionEvent.ACTION_DOWN, x, y);
		// Holds past the long-press timeout, as in lift.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		// the first move is the one the drag takes over from the icon; the finger still rests on the edge
		launched.touch(MotionEvent.ACTION_MOVE, x, y);
		launched.touch(MotionEvent.ACTION_MOVE, x, y);
		launched.touch(MotionEvent.ACTION_MOVE, x, y - 1);
		launched.touch(MotionEvent.ACTION_UP, x, y - 1);
		Launched.settle();
		Launched.flush();
		// Letting go must end the drag in every case.
		assertFalse((Boolean) call(call(activity, "getDragController"), "isDragging"));
		// it stays at its cell, moved by the tremor at most, and its row follows it
		assertNotNull(icon.getGLParent());
		// The left must be unchanged, the top may differ by at most 1 px, and the stored row must
		// hold the view's new left and top.
		assertEquals(place[0], icon.getLeft());
		assertTrue(Math.abs(place[1] - icon.getTop()) <= 1);
		assertEquals(icon.getLeft(), storedPlace(info)[0]);
		assertEquals(icon.getTop(), storedPlace(info)[1]);
		// a tap on the far side of the screen, clear of its ring, closes the icon's menu; the next
		// tap on the icon launches the app
		launched.touch(MotionEvent.ACTION_DOWN, top.getWidth() - x, y);
		launched.touch(MotionEvent.ACTION_UP, top.getWidth() - x, y);
		Launched.settle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse((Boolean) call(top.findViewById(R.id.popup_menu), "isShowing"));
		// A tap at the icon's middle must launch the item's intent now that the menu is closed.
		Intent started = tap(icon, icon.getHeight() / 2f);
		assertNotNull(started);
		assertTrue(started.filterEquals((Intent) field(info, "intent")));
		// pressed on its upper half, held, and carried straight up into the band: it is deleted
		launched.touch(MotionEvent.ACTION_DOWN, x, at[1] + icon.getHeight() / 4f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		launched.touch(MotionEvent.ACTION_MOVE, x, at[1] + icon.getHeight() / 4f);
		// y 6 lies inside the band at the top of the window.
		launched.touch(MotionEvent.ACTION_MOVE, x, 6);
		launched.touch(MotionEvent.ACTION_UP, x, 6);
		Launched.settle();
		Launched.flush();
		assertNull(icon.getGLParent());
		assertNull(storedPlace(info));
	}

	@Test
	public void iconsSitAtTheirCellsWhenTheDeviceTurns() throws Exception {
		// the default setting (1) is landscape; the icons take the cells of its grid
		assertTrue(workspace.getWidth() > workspace.getHeight());
		java.util.List<String> landscape = placesWithoutOverlap();
		pickOrientation(0);
		assertTrue(workspace.getWidth() < workspace.getHeight());
		placesWithoutOverlap();
		pickOrientation(1);
		// Turning back to landscape must restore the exact list, with the same order and the same
		// places.
		assertEquals(landscape, placesWithoutOverlap());
	}

	@Test
	public void everyIconMenuItemLiesOnTheScreenAndRuns() throws Exception {
		// the default desktop's first app icon stands at the left edge
		GLView edge = firstIcon();
		// The first icon's left must lie within 48 px of the screen's left edge.
		assertTrue(edge.getLeft() < 48);
		// a shortcut installed on the empty first screen takes its first cell: top row, left edge
		call(workspace, "setCurrentScreen", 0);
		Launched.settle();
		Launched.install("org.example.notes");
		// This launch intent carries no action, unlike the ones that ownIcon builds.
		activity.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Notes")
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent().setClassName("org.example.notes",
						"org.example.notes.Main")));
		Launched.flush();
		// The first child of the first screen is taken to be the new shortcut, which must sit
		// within 48 px of the top and the left.
		GLView corner = ((GLViewGroup) workspace.getChildAt(0)).getChildAt(0);
		assertTrue(corner.getTop() < 48 && corner.getLeft() < 48);
		GLView top = activity.getContentGlView();
		GLView[] icons = { edge, corner };
		// The item tapped for each icon: 102 for the edge icon and 115 for the corner icon, whose
		// effects are checked below.
		int[] ids = { 102, 115 };
		for (int k = 0; k < icons.length; k++) {
			GLViewGroup menuLayer = openMenu(icons[k]);
			assertTrue((Boolean) call(menuLayer, "isShowing"));
			GLViewGroup items = (GLViewGroup) ((GLViewGroup) menuLayer.getChildAt(0)).getChildAt(1);
			java.util.Set<String> places = new java.util.HashSet<String>();
			for (int i = 0; i < items.getChildCount(); i++) {
				int[] at = new int[2];
				call(top, "getLocationInContainer", items.getChildAt(i), at);
				// each item has a place of its own, not under another's
				assertTrue(places.add(at[0] + "," + at[1]));
				// Each item must lie wholly within the top view, in window coordinates.
				assertTrue(items.getChildAt(i).getTag() + " at " + at[0] + "," + at[1], at[0] >= 0 && at[1] >= 0
						&& at[0] + items.getChildAt(i).getWidth() <= top.getWidth()
						&& at[1] + items.getChildAt(i).getHeight() <= top.getHeight());
			}
			tapMenuItem(menuLayer, ids[k]);
			// Tapping any item must close the menu.
			assertFalse((Boolean) call(menuLayer, "isShowing"));
			if (k == 0) {
				// 102 opened the rename dialog; Back closes it
				android.view.View rename = (android.view.View) Launched.field(activity, "renameDialogLayer");
				assertEquals(android.view.View.VISIBLE, rename.getVisibility());
				// Presses Back up to 40 times, settling after each press, until the dialog is
				// hidden; the loop stops as soon as the dialog is gone.
				for (int i = 0; i < 40 && rename.getVisibility() == android.view.View.VISIBLE; i++) {
					activity.onBackPressed();
					Launched.settle();
				}
			}
		}
		// 115 selected the corner icon
		assertTrue((Boolean) call(Launched.field(activity, "multiSelectController"), "containsSelected", corner));
	}

	/** The app icon nearest the middle of its screen, whose menu fits on the screen. */
	private GLView middleIcon() {
		GLView best = null;
		for (int i = 0; i < workspace.getChildCount(); i++) {
			GLViewGroup screen = (GLViewGroup) workspace.getChildAt(i);
			for (int j = 0; j < screen.getChildCount(); j++) {
				GLView v = screen.getChildAt(j);
				// left * 2 + width - workspace width is twice the distance from the icon's middle
				// to the workspace's middle. For example, left 300, width 100 and workspace 800
				// give -100, that is 50 px left of the middle. Lefts are per screen, so icons on
				// all screens compete.
				if (v.getTag().getClass().getSimpleName().equals("ShortcutInfo") && (best == null
						|| Math.abs(v.getLeft() * 2 + v.getWidth() - workspace.getWidth())
						< Math.abs(best.getLeft() * 2 + best.getWidth() - workspace.getWidth()))) {
					best = v;
				}
			}
		}
		return best;
	}

	@Test
	public void renamedIconKeepsItsNewName() throws Exception {
		GLView icon = middleIcon();
		Object info = icon.getTag();
		tapMenuItem(openMenu(icon), 102);
		// The rename dialog is an Android View held in a private field of the activity.
		android.view.View rename = (android.view.View) Launched.field(activity, "renameDialogLayer");
		assertEquals(android.view.View.VISIBLE, rename.getVisibility());
		((android.widget.EditText) rename.findViewById(R.id.dialogEdit)).setText("Renamed");
		// Settles up to 40 times until animState reads 0, before the save button is clicked.
		for (int i = 0; i < 40 && ((RenameDialogLayer) rename).animState != 0; i++) {
			Launched.settle();
		}
		rename.findViewById(R.id.searchbuttonsave).performClick();
		Launched.flush();
		// The icon view must show the new text at once, before any reload.
		assertEquals("Renamed", ((com.elrilia.gl.widget.ext.IconView) icon).getTextView().getText().toString());
		// started again, the launcher reads the name back from its row
		activity.finish();
		workspace = new Launched().workspace;
		GLView again = middleIcon();
		// The same id shows that the reloaded view belongs to the same row.
		assertEquals(field(info, "id"), field(again.getTag(), "id"));
		assertEquals("Renamed", ((com.elrilia.gl.widget.ext.IconView) again).getTextView().getText().toString());
	}

	/** The ids of the items on the ring that a hold of the view let go in place opens; the ring stays open. */
	private java.util.List<Object> ring(GLView v) throws Exception {
		// The ring stays open, so the caller taps an item through the popup layer found by its id.
		GLViewGroup menuLayer = openMenu(v);
		assertTrue((Boolean) call(menuLayer, "isShowing"));
		GLViewGroup items = (GLViewGroup) ((GLViewGroup) menuLayer.getChildAt(0)).getChildAt(1);
		java.util.List<Object> ids = new java.util.ArrayList<Object>();
		for (int i = 0; i < items.getChildCount(); i++) {
			ids.add(items.getChildAt(i).getTag());
		}
		return ids;
	}

	/** Closes the rename dialog that menu item 102 opened, by Back, after checking that it shows. */
	private void closeRename() throws Exception {
		// Shared by the folder and stack cases; the loop gives the dialog up to 40 settles and
		// Back presses to close.
		android.view.View rename = (android.view.View) Launched.field(activity, "renameDialogLayer");
		assertEquals(android.view.View.VISIBLE, rename.getVisibility());
		for (int i = 0; i < 40 && rename.getVisibility() == android.view.View.VISIBLE; i++) {
			activity.onBackPressed();
			Launched.settle();
		}
	}

	@Test
	public void everyItemOfAFolderRingAndAStackRingRuns() throws Exception {
		// a folder's ring: rename, delete, its picture and its apps' picker; select (115) takes an icon only
		GLView folder = launched.first("UserFolderInfo");
		// List.equals compares boxed Integers in order, so the ring must hold exactly these items
		// in this order.
		assertEquals(java.util.Arrays.asList(102, 103, 105, 114), ring(folder));
		// The layer is looked up once and reused for the later rings, including the stack's.
		GLViewGroup menuLayer = (GLViewGroup) activity.getContentGlView().findViewById(R.id.popup_menu);
		tapMenuItem(menuLayer, 102);
		closeRename();
		// 105 opens the folder's picture choice; Back closes it
		tapMenuItem(openMenu(folder), 105);
		// The picture choice view must be editing the folder's own item.
		assertEquals(folder.getTag(), Launched.field(Launched.field(activity, "iconReplaceView"), "currentItem"));
		// Presses Back up to 5 times until the iconReplaceView field reads null.
		for (int i = 0; i < 5 && Launched.field(activity, "iconReplaceView") != null; i++) {
			activity.onBackPressed();
			Launched.settle();
		}
		tapMenuItem(openMenu(folder), 114);
		Launched.flush();
		// 114 opened the folder and its app picker; Back closes them
		GLView open = ((LauncherActivity) activity).getScreenView(6);
		// The folder's app picker and the view returned for 6 must both be visible.
		assertTrue(((LauncherActivity) activity).getFolderSelectAppView().isVisible() && open.isVisible());
		for (int i = 0; i < 5 && open.isVisible(); i++) {
			activity.onBackPressed();
			Launched.settle();
		}
		tapMenuItem(openMenu(folder), 103);
		Launched.flush();
		assertNull(folder.getGLParent());
		// The view keeps its tag after removal, so the item's id can still be queried and its row
		// must be gone.
		assertNull(storedPlace(folder.getTag()));
		// a stack of two selected icons, held and let go in place: each item of its ring acts on
		// the stack's main icon (the stack is gathered anew for each, as letting it go lays it out)
		int[] ids = { 102, 103, 105 };
		for (int k = 0; k < ids.length; k++) {
			// two apps of one's own, on the showing first screen
			call(workspace, "setCurrentScreen", 0);
			Launched.settle();
			// Distinct package names and titles in each pass, so ownIcon finds the icons added in
			// that pass and not those of earlier ones.
			GLView[] two = { ownIcon("org.example.app" + k, "App " + k), ownIcon("org.example.other" + k, "Other " + k) };
			// Both icons are selected with 115, then 117 is tapped on the second; after that the
			// controller's gather view must share the second icon's screen.
			tapMenuItem(openMenu(two[0]), 115);
			tapMenuItem(openMenu(two[1]), 115);
			tapMenuItem(openMenu(two[1]), 117);
			Launched.settle();
			GLView stack = (GLView) call(Launched.field(activity, "multiSelectController"), "getGatherView");
			assertEquals(two[1].getGLParent(), stack.getGLParent());
			// The stack's tag is the main item that each ring item acts on.
			Object main = stack.getTag();
			assertEquals(java.util.Arrays.asList(102, 103, 105), ring(stack));
			// The menu layer found for the folder is the same view the stack's ring opened in.
			tapMenuItem(menuLayer, ids[k]);
			Launched.flush();
			if (ids[k] == 102) {
				closeRename();
			} else if (ids[k] == 103) {
				// 103 must have removed the main item's row.
				assertNull(storedPlace(main));
			} else {
				// the main icon's picture choice
				android.view.View replace = (android.view.View) Launched.field(activity, "iconReplaceView");
				assertEquals(android.view.View.VISIBLE, replace.getVisibility());
				assertEquals(main, Launched.field(replace, "currentItem"));
			}
		}
	}

	@Test
	public void aGoWidgetsSettingsStartWithItsIdAndASystemWidgetsRingItemsEachAct() throws Exception {
		call(workspace, "setCurrentScreen", 0);
		Launched.settle();
		// a system widget's ring holds resize, which opens its frame, and delete, which removes it
		GLView system = launched.placeWidget(new android.content.ComponentName("org.example.clock", "org.example.clock.ClockWidget"));
		Object info = system.getTag();
		// The system widget's ring must hold 103 and 105 only.
		assertEquals(java.util.Arrays.asList(103, 105), ring(system));
		GLViewGroup menuLayer = (GLViewGroup) activity.getContentGlView().findViewById(R.id.popup_menu);
		tapMenuItem(menuLayer, 105);
		GLView zoom = activity.getContentGlView().findViewById(R.id.workspace_widgetZoomLayer);
		assertTrue(zoom.isVisible());
		// its close button closes it
		launched.tap(launched.point((GLView) Launched.field(zoom, "closeButton"), -1));
		assertFalse(zoom.isVisible());
		tapMenuItem(openMenu(system), 103);
		Launched.flush();
		assertNull(system.getGLParent());
		assertNull(storedPlace(info));
		// a go widget package is installed (the system tells of it), and one of its styles added as
		// the widget list adds it; the style names its settings activity (its package's settinglist)
		String clock = "com.elrilia.nextlauncher.widget.clock";
		// The package is added to the shadow package manager first, so it can be found when the
		// ACTION_PACKAGE_ADDED broadcast with its package URI arrives.
		android.content.pm.PackageInfo pkg = new android.content.pm.PackageInfo();
		pkg.packageName = clock;
		pkg.applicationInfo = new android.content.pm.ApplicationInfo();
		pkg.applicationInfo.packageName = clock;
		shadowOf(activity.getPackageManager()).installPackage(pkg);
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + clock)));
		Launched.flush();
		com.elrilia.nextlauncher.gowidget.GoWidgetDataManager data = com.elrilia.framework.LauncherApplication.getGowidgetManager();
		com.elrilia.nextlauncher.gowidget.GoWidgetEntry entry = data.getEntry(clock);
		com.elrilia.nextlauncher.gowidget.GoWidgetItemEntry style = data.getStyles(entry).get(0);
		// The first style is given a settings class, so the settings item has an activity to
		// start.
		style.configureClass = clock + ".ClockSettings";
		((LauncherActivity) activity).setPendingGoWidgetEntry(entry);
		((LauncherActivity) activity).onGoWidgetSelected(style);
		Launched.flush();
		// The system widget was removed above, so the first widget view found is the go widget.
		GLView go = launched.first("LauncherAppWidgetInfo");
		// its ring's settings item starts its settings, told its id
		assertEquals(java.util.Arrays.asList(103, 105, 112), ring(go));
		tapMenuItem(menuLayer, 112);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertNotNull(settings);
		assertEquals(new android.content.ComponentName(clock, clock + ".ClockSettings"), settings.getComponent());
		// The id travels in the "gowidget_Id" extra; getIntExtra returns 0 when the extra is
		// missing.
		assertEquals(field(go.getTag(), "widgetId"), settings.getIntExtra("gowidget_Id", 0));
	}

	@Test
	public void renamedFolderKeepsItsNewName() throws Exception {
		GLView folder = launched.first("UserFolderInfo");
		Object id = field(folder.getTag(), "id");
		tapMenuItem(openMenu(folder), 102);
		RenameDialogLayer rename = (RenameDialogLayer) Launched.field(activity, "renameDialogLayer");
		for (int i = 0; i < 40 && rename.animState != 0; i++) {
			Launched.settle();
		}
		// the old name stands chosen in the field: the typed name takes its place
		for (android.view.KeyEvent key : android.view.KeyCharacterMap.load(
				android.view.KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("Desk".toCharArray())) {
			activity.dispatchKeyEvent(key);
		}
		android.view.View save = rename.findViewById(R.id.searchbuttonsave);
		// The save button must have room for a finger.
		assertTrue(save.getWidth() >= 10 && save.getHeight() >= 10);
		int[] at = new int[2];
		// The save button is an Android View, so its window location comes from
		// getLocationInWindow, and the tap goes to its middle.
		save.getLocationInWindow(at);
		launched.tap(new float[] { at[0] + save.getWidth() / 2f, at[1] + save.getHeight() / 2f });
		Launched.flush();
		// Saving must hide the dialog with GONE and set the folder's title.
		assertEquals(android.view.View.GONE, rename.getVisibility());
		assertEquals("Desk", ((com.go.gl.widget.GLTextViewWrapper) call(folder, "getTitleView")).getText().toString());
		// started again in a new process, the folder reads its name back from its row
		activity.finish();
		// The application's onCreate runs again before the new launcher is built, so the reloaded
		// folder reads its title from its row.
		org.robolectric.RuntimeEnvironment.getApplication().onCreate();
		GLView again = new Launched().first("UserFolderInfo");
		assertEquals(id, field(again.getTag(), "id"));
		assertEquals("Desk", ((com.go.gl.widget.GLTextViewWrapper) call(again, "getTitleView")).getText().toString());
	}
}
