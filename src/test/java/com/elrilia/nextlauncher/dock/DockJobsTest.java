/*
 * Drives the launcher's dock end to end under Robolectric. Each test starts the launcher through
 * Launched, reaches the dock and its layout by reflection, and acts either by calling click
 * methods directly or by dispatching raw touch sequences to the activity window. The helpers build
 * those sequences: touch sends one event, hold presses and advances the looper past the long-press
 * timeout, lift and carry turn a hold into a drag, and installShortcut adds an app plus its
 * INSTALL_SHORTCUT broadcast. settle and flush are called after each action, before assertions
 * read views and the dock, workspace and folder tables.
 */
package com.elrilia.nextlauncher.dock;

import static com.elrilia.nextlauncher.Launched.field;
import static com.elrilia.nextlauncher.Launched.settle;
import static com.elrilia.nextlauncher.Launched.flush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.data.uri.DockUri;
import com.elrilia.data.uri.FolderUri;
import com.elrilia.data.uri.WorkspaceUri;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.go.gl.widget.GLAdapterView;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.Launched;
import com.elrilia.nextlauncher.drag.DragController;
import com.elrilia.nextlauncher.folder.FolderDataManager;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.preview.Preview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dock from the launcher's start: the default dock's entries are shown, the drawer entry
 * opens the drawer, a tapped app is launched and a tapped folder opens, a long press lifts an icon
 * for dragging, a long press on empty space opens the add layer that adds an app, and its settings
 * (looping, hiding) apply while running, a dragged icon let go in the dock stays there and a
 * vertical swipe changes the dock's state; an upward flick opens the preview. The raised dock of the preview is the edit panel.
 * A desktop icon carried to the dock joins it, also after a desktop folder was closed by Back, a
 * dock icon carried to the desktop's edge lies inside its screen; a shortcut installed while the add
 * layer shows joins the dock. A desktop app that opened a slot and rests over the dock's last
 * icon makes a folder of it, which the next such app joins.
 */
@RunWith(RobolectricTestRunner.class)
public class DockJobsTest {

	/** Each test is a new launcher process: the folder data manager, with its dock store, is made again. */
	@Before
	public void newProcess() throws Exception {
		// Tests that stop the launcher call this again before their next Launched, so the
		// restarted dock is read from its table.
		Launched.dropInstance(FolderDataManager.class);
	}

	/**
	 * The prefs are changed with dispatchChange on a running launcher, not set before start, so
	 * the dock must react live: looping shows as the normal layout scroller's mCycle flag, and
	 * hiding needs a settle before the dock reports itself invisible.
	 */
	@Test
	public void dockSettingsApplyWhileRunning() throws Exception {
		Launched l = new Launched();
		Dock dock = (Dock) l.part("dock");
		DockLayout layout = (DockLayout) field(dock, "dockLayout");
		LauncherApplication.getPrefs().dispatchChange("dock_is_loop", Boolean.TRUE);
		assertEquals(Boolean.TRUE, field(layout.getNormalLayout().getScreenScroller(), "mCycle"));
		LauncherApplication.getPrefs().dispatchChange("hide_dock", Boolean.TRUE);
		settle();
		assertEquals(false, dock.isVisible());
	}

	/** The dock's view whose shortcut has the given intent action. */
	public static GLView entry(DockLayout layout, String action) {
		// Returns the first view whose shortcut has this action, or null. The given action is the
		// receiver of equals, so a shortcut whose intent has no action simply does not match.
		for (int i = 0; i < layout.getItemCount(); i++) {
			Object tag = layout.getViewAt(i).getTag();
			if (tag instanceof ShortcutInfo && action.equals(((ShortcutInfo) tag).intent.getAction())) {
				return layout.getViewAt(i);
			}
		}
		return null;
	}

	/**
	 * performClick skips touch handling; page 2 is the same index the drawer tests read as the
	 * drawer's screen view.
	 */
	@Test
	public void tappedDrawerEntryOpensTheDrawer() throws Exception {
		Launched l = new Launched();
		DockLayout layout = (DockLayout) field(l.part("dock"), "dockLayout");
		GLView drawerEntry = entry(layout, "com.evrotia.intent.action.SHOW_FUNCMENU");
		assertNotNull(drawerEntry);
		// as on a device, the entry's own action names no activity; the launcher handles it
		shadowOf(l.activity.getApplication()).checkActivities(true);
		drawerEntry.performClick();
		settle();
		assertTrue(l.activity.isPageVisible(2));
	}

	@Test
	public void longPressedDockIconIsLiftedForDragging() throws Exception {
		Launched l = new Launched();
		DockLayout layout = (DockLayout) field(l.part("dock"), "dockLayout");
		GLView icon = layout.getViewAt(0);
		// The long click must be reported as handled, start the lift animation on the icon and
		// leave the icon recorded as the dock's touchedView.
		assertTrue(icon.performLongClick());
		assertTrue(icon.getAnimation() instanceof com.elrilia.nextlauncher.animations.LongClickIconAnim);
		assertEquals(icon, field(l.part("dock"), "touchedView"));
	}

	@Test
	public void tapsLaunchOrOpenAFolderAndEmptySpaceAddsAnApp() throws Exception {
		// a dock that holds a folder as well as the default entries
		ContentValues folderRow = new ContentValues();
		// The row goes in through the content resolver before the launcher starts, so the dock
		// loads it along with its defaults; itemType 2 is the value the later folder queries
		// filter on.
		folderRow.put("id", 77L);
		folderRow.put("idx", 0);
		folderRow.put("screenId", 0L);
		folderRow.put("itemType", 2);
		folderRow.put("title", "Tools");
		RuntimeEnvironment.getApplication().getContentResolver().insert(DockUri.uri, folderRow);
		Launched l = new Launched();
		Dock dock = (Dock) l.part("dock");
		DockLayout layout = (DockLayout) field(dock, "dockLayout");
		// The phone entry is found by ACTION_VIEW, and its start must carry tel: data and non-null
		// source bounds.
		GLView phone = entry(layout, Intent.ACTION_VIEW);
		phone.performClick();
		settle();
		Intent started = shadowOf(l.activity).getNextStartedActivity();
		assertEquals("tel:", started.getDataString());
		assertNotNull(started.getSourceBounds());

		// one more slot, then a long press on the row's empty space opens the add layer
		LauncherApplication.getPrefs().dispatchChange("dock_line_count", 7);
		settle();
		assertTrue(layout.getDockRow().performLongClick());
		DockAddIconLayer addLayer = l.activity.getDockAddIconLayer();
		assertTrue(addLayer.isVisible());
		((GLView) field(addLayer, "addAppIcon")).performClick();
		settle();
		// the apps are listed on a loader thread, then laid out in the grid
		for (int i = 0; i < 100 && (field(addLayer, "appGrid") == null
				|| ((GLViewGroup) field(addLayer, "appGrid")).getChildCount() == 0); i++) {
			Thread.sleep(20);
			settle();
		}
		GLViewGroup apps = (GLViewGroup) field(addLayer, "appGrid");
		GLView app = apps.getChildAt(0);
		((GLAdapterView) apps).performItemClick(app, 0, 0);
		settle();
		flush();
		assertEquals(7, layout.getItemCount());
		assertEquals(7, l.rows(DockUri.uri, null));
		// Dock rows are matched on the intent's toUri(0) string, the form every row query in this
		// file uses.
		assertEquals(1, l.rows(DockUri.uri, "intent=?", ((ShortcutInfo) app.getTag()).intent.toUri(0)));

		((GLView) field(addLayer, "exitAddApps")).performClick();
		settle();
		assertFalse(addLayer.isVisible());
		// The folder is found by its tag type because its index among the dock items is not fixed;
		// each folder found is clicked.
		for (int i = 0; i < layout.getItemCount(); i++) {
			if (layout.getViewAt(i).getTag() instanceof UserFolderInfo) {
				layout.getViewAt(i).performClick();
			}
		}
		settle();
		assertTrue(((GLView) l.part("userFolderDialog")).isVisible());
	}

	/** A long press on the dock's empty band under its middle icon's name opens the add layer. */
	private static void openAddLayer(Launched l, Dock dock, DockLayout layout) throws Exception {
		// Presses in the strip between the middle icon's bottom and the band's bottom, at the
		// band's horizontal centre. The at-least-10-pixel check keeps the press off the icon: with
		// a band bottom of 700 and an icon ending at 660, the press lands at y 680.
		Rect band = dock.getDockBounds();
		int[] at = new int[2];
		// getLocationInContainer is called by reflection and fills at with the icon's position in
		// the content GL view.
		Launched.call(l.activity.getContentGlView(), "getLocationInContainer", layout.getViewAt(2), at);
		int below = at[1] + layout.getViewAt(2).getHeight();
		assertTrue(band.bottom - below >= 10);
		hold(l, band.centerX(), (below + band.bottom) / 2f);
		// The up arrives after hold has run the looper past the long-press timeout, so the press
		// acts as a long press rather than a tap.
		touch(l, MotionEvent.ACTION_UP, band.centerX(), (below + band.bottom) / 2f, 0);
		settle();
		assertTrue(l.activity.getDockAddIconLayer().isVisible());
	}

	@Test
	public void shortcutInstalledWhileTheAddLayerShowsJoinsTheDock() throws Exception {
		Launched l = new Launched();
		Dock dock = (Dock) l.part("dock");
		DockLayout layout = (DockLayout) field(dock, "dockLayout");
		openAddLayer(l, dock, layout);
		// count is read after the layer opens, so only the broadcast shortcuts can change it.
		int count = layout.getItemCount();
		// two apps' shortcuts, with no icon of their own, are installed meanwhile
		Intent app = installShortcut(l, "org.example.notes");
		Intent second = installShortcut(l, "org.example.maps");
		assertEquals(count + 2, layout.getItemCount());
		assertEquals(1, l.rows(DockUri.uri, "intent=?", app.toUri(0)));
		assertEquals(1, l.rows(DockUri.uri, "intent=?", second.toUri(0)));
		// each shows in a slot of its own: the second at the pressed place, the first after it, on
		// the page the dock shows
		for (int i = 1; i < layout.getItemCount(); i++) {
			assertTrue(layout.getViewAt(i).isVisible());
			// Strictly rising left edges mean no two items share a place and they sit in order.
			assertTrue(layout.getViewAt(i).getLeft() > layout.getViewAt(i - 1).getLeft());
		}
		assertTrue(second.filterEquals(((ShortcutInfo) layout.getViewAt(3).getTag()).intent));
		assertTrue(app.filterEquals(((ShortcutInfo) layout.getViewAt(4).getTag()).intent));
		assertEquals(0, layout.getCurrentScreen());
		// The row has more than four columns, so indexes 3 and 4 fit on screen 0 without turning a
		// page.
		assertTrue(4 < layout.getDockRow().getCellCol());
	}

	/**
	 * A web link's shortcut, with no icon of its own and no named activity, installed while the add
	 * layer shows joins the dock.
	 */
	@Test
	public void webLinkShortcutInstalledWhileTheAddLayerShowsJoinsTheDock() throws Exception {
		Launched l = new Launched();
		Dock dock = (Dock) l.part("dock");
		DockLayout layout = (DockLayout) field(dock, "dockLayout");
		openAddLayer(l, dock, layout);
		int count = layout.getItemCount();
		// a browser opens the link, which names no activity of its own
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("https");
		// Without an activity that takes an https VIEW, the link would resolve to nothing; the
		// filter gives it one even though the intent names none.
		shadowOf(l.activity.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(l.activity.getPackageManager()).addIntentFilterForActivity(browser, web);
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/news"));
		// The shortcut intent has no component, so its dock row is matched on the link's toUri(0)
		// string.
		l.activity.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, "News").putExtra(Intent.EXTRA_SHORTCUT_INTENT, link));
		settle();
		flush();
		assertEquals(count + 1, layout.getItemCount());
		assertEquals(1, l.rows(DockUri.uri, "intent=?", link.toUri(0)));
	}

	@Test
	public void raisedDockOfThePreviewIsTheEditPanel() throws Exception {
		Launched l = new Launched();
		Dock dock = (Dock) l.part("dock");
		// what the "preview" gesture asks for: the screens shrink and the dock rises
		l.activity.handleCommand(3, true, 3, -1);
		settle();
		// The dock reports state 0 while the preview shows; the later assertion reads 1 after
		// leaving it.
		assertEquals(0, field(dock, "dockState"));
		DockEditLayer edit = (DockEditLayer) field(field(dock, "dockLayout"), "editLayer");
		assertTrue(edit.isVisible());

		// the system widget item takes a finger's tap at its middle
		tapMiddle(l, edit.findViewById(R.drawable.dock_add_sys_widget));
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK,
				shadowOf(l.activity).getNextStartedActivity().getAction());

		// leaving the preview brings the dock's icons back; entering it again raises the panel
		Preview preview = (Preview) l.part("preview");
		preview.exitPreview();
		settle();
		assertEquals(1, field(dock, "dockState"));
		assertFalse(edit.isVisible());
		// Entering a second time checks that the panel shows again, not only on the first preview.
		l.activity.handleCommand(3, true, 3, -1);
		settle();
		assertTrue(edit.isVisible());

		// a new folder is named first, then filled from the app list
		edit.findViewById(R.drawable.dock_add_folder).performClick();
		settle();
		View rename = (View) l.part("renameDialogLayer");
		assertEquals(View.VISIBLE, rename.getVisibility());
		rename.findViewById(R.id.searchbuttonsave).performClick();
		settle();
		assertTrue(l.activity.getFolderSelectAppView().isVisible());
		// The checklist must open in the select controller's mode 1.
		assertEquals(1, FolderSelectController.getInstance().getMode());
	}

	/** Sends one touch at x, y to the launcher's GL views, t ms after now. */
	static void touch(Launched l, int action, float x, float y, long t) {
		// Every event gets a fresh down time, the current uptime, and an event time t ms later, so
		// multi-call gestures are spaced only by the t values, such as the 10 ms steps of the
		// swipe test.
		long now = android.os.SystemClock.uptimeMillis();
		l.activity.dispatchTouchEvent(MotionEvent.obtain(now, now + t, action, x, y, 0));
	}

	/** A finger's tap at the middle of the view, which has a finger's room. */
	static void tapMiddle(Launched l, GLView view) throws Exception {
		int[] at = new int[2];
		Launched.call(l.activity.getContentGlView(), "getLocationInContainer", view, at);
		// The size check keeps a tap off a view that is not laid out or is too small to hit at its
		// centre.
		assertTrue(view.getWidth() > 20 && view.getHeight() > 20);
		touch(l, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
		touch(l, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 50);
		settle();
	}

	/** Presses at x, y and holds past the long-press time. */
	static void hold(Launched l, float x, float y) {
		touch(l, MotionEvent.ACTION_DOWN, x, y, 0);
		// Advancing the looper 100 ms past the system long-press timeout fires the pending long
		// press without any up; the caller must send moves or an up afterwards.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(
				android.view.ViewConfiguration.getLongPressTimeout() + 100));
	}

	/** Installs an app of one's own and sends its INSTALL_SHORTCUT, with no icon; the app's intent. */
	static Intent installShortcut(Launched l, String pkg) throws Exception {
		// The shortcut carries no icon extra, only a name and a MAIN intent for pkg plus ".Main";
		// every shortcut is named Notes, whatever its package.
		Launched.install(pkg);
		Intent app = new Intent(Intent.ACTION_MAIN).setClassName(pkg, pkg + ".Main");
		l.activity.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Notes").putExtra(Intent.EXTRA_SHORTCUT_INTENT, app));
		settle();
		flush();
		return app;
	}

	/** Long-presses the dock's icon at index and moves it to x, y of the drag layer. */
	static void lift(Launched l, DockLayout layout, int index, float x, float y) throws Exception {
		// The down goes to the window first so the dock has a touch in progress when
		// performLongClick lifts the icon, and settle lets the lift finish before any move.
		GLView icon = layout.getViewAt(index);
		int[] at = new int[2];
		Launched.call(l.activity.getContentGlView(), "getLocationInContainer", icon, at);
		touch(l, MotionEvent.ACTION_DOWN, at[0] + icon.getWidth() / 2f, at[1] + icon.getHeight() / 2f, 0);
		assertTrue(icon.performLongClick());
		settle();
		// the first move is the one the drag takes over from the dock
		touch(l, MotionEvent.ACTION_MOVE, x, y, 0);
		// The move is sent twice to the same point, so one move reaches the drag at x, y after the
		// takeover.
		touch(l, MotionEvent.ACTION_MOVE, x, y, 0);
	}

	@Test
	public void dockIconDroppedInTheDockStaysInTheDock() throws Exception {
		Launched l = new Launched();
		Dock dock = (Dock) l.part("dock");
		DockLayout layout = (DockLayout) field(dock, "dockLayout");
		int count = layout.getItemCount();
		GLView icon = layout.getViewAt(0);
		int[] at = new int[2];
		Launched.call(l.activity.getContentGlView(), "getLocationInContainer", icon, at);
		// let go where it was lifted
		float x = at[0] + icon.getWidth() / 2f;
		float y = at[1] + icon.getHeight() / 2f;
		lift(l, layout, 0, x, y);
		touch(l, MotionEvent.ACTION_UP, x, y, 0);
		settle();
		flush();
		assertEquals(count, layout.getItemCount());
		assertEquals(count, l.rows(DockUri.uri, null));
		// The phone keeps its single tel: row in the dock table, and no desktop row appears for
		// it.
		assertEquals(1, l.rows(DockUri.uri, "intent=?", "tel:"));
		assertTrue(entry(layout, Intent.ACTION_VIEW).isVisible());
		assertEquals(0, l.rows(WorkspaceUri.uri, "intent=?", "tel:"));
	}

	@Test
	public void desktopIconDroppedInTheDockJoinsIt() throws Exception {
		Launched l = new Launched();
		Dock dock = (Dock) l.part("dock");
		DockLayout layout = (DockLayout) field(dock, "dockLayout");
		// an app of one's own on the showing screen
		Intent app = installShortcut(l, "org.example.notes");
		// The installed shortcut's icon is found on the shown screen by its intent; the last match
		// is kept.
		GLView icon = null;
		GLViewGroup screen = (GLViewGroup) l.workspace.getChildAt(l.workspace.getCurrentScreen());
		for (int j = 0; j < screen.getChildCount(); j++) {
			if (app.filterEquals(((ShortcutInfo) screen.getChildAt(j).getTag()).intent)) {
				icon = screen.getChildAt(j);
			}
		}
		int count = layout.getItemCount();
		int[] at = new int[2];
		Launched.call(l.activity.getContentGlView(), "getLocationInContainer", icon, at);
		float fromX = at[0] + icon.getWidth() / 2f;
		float fromY = at[1] + icon.getHeight() / 2f;
		// held at its middle, carried to the dock's free end and let go there
		hold(l, fromX, fromY);
		Rect band = dock.getDockBounds();
		// A midway move, then a pair at 10 pixels inside the band's right end, as in lift. From
		// (300, 400) toward a band ending at x 720 with centre y 900, the midway point is (510,
		// 650).
		touch(l, MotionEvent.ACTION_MOVE, (fromX + band.right) / 2, (fromY + band.centerY()) / 2, 0);
		touch(l, MotionEvent.ACTION_MOVE, band.right - 10, band.centerY(), 0);
		touch(l, MotionEvent.ACTION_MOVE, band.right - 10, band.centerY(), 0);
		touch(l, MotionEvent.ACTION_UP, band.right - 10, band.centerY(), 0);
		settle();
		flush();
		assertEquals(count + 1, layout.getItemCount());
		assertEquals(1, l.rows(DockUri.uri, "intent=?", app.toUri(0)));
		assertEquals(0, l.rows(WorkspaceUri.uri, "intent=?", app.toUri(0)));
		// The desktop view is detached from its screen, and the dock table gained the row the
		// workspace table lost.
		assertNull(icon.getGLParent());
		// it shows in the dock at once, and a tap at its place starts the app
		GLView docked = layout.getViewAt(count);
		assertTrue(docked.isVisible());
		assertTrue(app.filterEquals(((ShortcutInfo) docked.getTag()).intent));
		// The new item sits at index count, the end, and a real touch on it starts exactly the
		// app's intent and leaves no drag view.
		tapMiddle(l, docked);
		assertTrue(app.filterEquals(shadowOf(l.activity).getNextStartedActivity()));
		assertNull(((DragController) l.part("dragController")).getDragView());
	}

	@Test
	public void dockIconCarriedToTheDesktopsRightEdgeLiesInsideItsScreen() throws Exception {
		Launched l = new Launched();
		DockLayout layout = (DockLayout) field(l.part("dock"), "dockLayout");
		GLView phone = entry(layout, Intent.ACTION_VIEW);
		int[] at = new int[2];
		Launched.call(l.activity.getContentGlView(), "getLocationInContainer", phone, at);
		float fromX = at[0] + phone.getWidth() / 2f;
		float fromY = at[1] + phone.getHeight() / 2f;
		// held at its middle, carried up to the desktop's right edge and let go there
		hold(l, fromX, fromY);
		// the drag starts once the icon's lift has played
		settle();
		// The drop point is 4 pixels inside the desktop's right edge and a third of the way down,
		// where an icon's full width could overrun the screen.
		float x = l.workspace.getWidth() - 4;
		float y = l.workspace.getHeight() / 3f;
		touch(l, MotionEvent.ACTION_MOVE, (fromX + x) / 2, (fromY + y) / 2, 0);
		touch(l, MotionEvent.ACTION_MOVE, x, y, 0);
		touch(l, MotionEvent.ACTION_UP, x, y, 0);
		settle();
		flush();
		GLViewGroup screen = (GLViewGroup) l.workspace.getChildAt(l.workspace.getCurrentScreen());
		GLView icon = null;
		for (int j = 0; j < screen.getChildCount(); j++) {
			if ("tel:".equals(((ShortcutInfo) screen.getChildAt(j).getTag()).intent.toUri(0))) {
				icon = screen.getChildAt(j);
			}
		}
		assertNotNull(icon);
		// drawn inside its screen, where its row says it is
		assertTrue(icon.getLeft() >= 0 && icon.getRight() <= l.workspace.getWidth());
		assertEquals(1, l.rows(WorkspaceUri.uri, "intent=? AND left=?", "tel:", String.valueOf(icon.getLeft())));
		assertEquals(0, l.rows(DockUri.uri, "intent=?", "tel:"));
	}

	@Test
	public void verticalSwipeOnTheDockChangesItsState() throws Exception {
		Launched l = new Launched();
		Dock dock = (Dock) l.part("dock");
		assertEquals(1, field(dock, "dockState"));
		Rect band = dock.getDockBounds();
		// Five points 10 ms apart, from 4 pixels below the band's top to 2 above its bottom: a
		// downward swipe inside the band, which takes dockState from 1 to 2.
		int[] ys = { band.top + 4, band.top + 20, band.top + 40, band.top + 60, band.bottom - 2 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			touch(l, action, band.centerX(), ys[i], i * 10);
		}
		settle();
		assertEquals(2, field(dock, "dockState"));
	}

	@Test
	public void upwardFlickOnTheDockOpensThePreview() throws Exception {
		Launched l = new Launched();
		Rect band = ((Dock) l.part("dock")).getDockBounds();
		int y = band.centerY();
		// Only 24 pixels upward in 10 ms, yet this short quick move is enough to open the preview.
		touch(l, MotionEvent.ACTION_DOWN, band.centerX(), y, 0);
		touch(l, MotionEvent.ACTION_MOVE, band.centerX(), y - 20, 5);
		touch(l, MotionEvent.ACTION_UP, band.centerX(), y - 24, 10);
		settle();
		assertTrue(((Preview) l.part("preview")).isVisible());
	}

	@Test
	public void draggedDockIconTakesItsNewPlaceInTheDockTable() throws Exception {
		Launched l = new Launched();
		DockLayout layout = (DockLayout) field(l.part("dock"), "dockLayout");
		GLView third = layout.getViewAt(2);
		int[] at = new int[2];
		Launched.call(l.activity.getContentGlView(), "getLocationInContainer", third, at);
		// the phone, first, goes past the middle of the third icon
		float x = at[0] + third.getWidth() * 0.9f;
		float y = at[1] + third.getHeight() / 2f;
		lift(l, layout, 0, x, y);
		touch(l, MotionEvent.ACTION_UP, x, y, 0);
		settle();
		flush();
		assertEquals(1, l.rows(DockUri.uri, "intent=? AND idx=?", "tel:", "2"));
		assertEquals(5, l.rows(DockUri.uri, null));
	}

	@Test
	public void dockIconDroppedOnADockIconMakesADockFolder() throws Exception {
		Launched l = new Launched();
		DockLayout layout = (DockLayout) field(l.part("dock"), "dockLayout");
		int count = layout.getItemCount();
		GLView second = layout.getViewAt(1);
		int[] at = new int[2];
		Launched.call(l.activity.getContentGlView(), "getLocationInContainer", second, at);
		float x = at[0] + second.getWidth() / 2f;
		float y = at[1] + second.getHeight() / 2f;
		lift(l, layout, 0, x, y);
		// resting on the icon shows the folder highlight
		settle();
		touch(l, MotionEvent.ACTION_UP, x, y, 0);
		settle();
		flush();
		// The phone dropped on the second icon's middle merges the two into one folder at index 0:
		// one fewer dock item, one folder row in the dock table, and the phone's row in the folder
		// table.
		assertEquals(count - 1, layout.getItemCount());
		assertTrue(layout.getViewAt(0).getTag() instanceof UserFolderInfo);
		assertEquals(1, l.rows(DockUri.uri, "itemType=2"));
		assertEquals(1, l.rows(FolderUri.uri, "intent=?", "tel:"));
	}

	@Test
	public void desktopIconCarriedToTheDockAfterAFolderClosedByBackJoinsIt() throws Exception {
		// the default desktop's folder, on its second screen, comes with its apps
		Launched.install("com.google.android.gm", "com.google.android.apps.maps", "com.android.vending");
		Launched l = new Launched();
		// Waits up to 100 rounds for a view tagged UserFolderInfo, since the default desktop is
		// still loading after start.
		for (int i = 0; i < 100 && l.first("UserFolderInfo") == null; i++) {
			Launched.idle();
			Thread.sleep(20);
		}
		// a swipe from right to left across the desktop turns to it
		for (int step = 0; step <= 6; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			touch(l, action, l.workspace.getWidth() * (0.8f - step * 0.1f), l.workspace.getHeight() / 2f, step * 20);
		}
		settle();
		// opened with a tap on its name and closed by Back
		GLView folder = l.first("UserFolderInfo");
		// Taps three quarters of the way down the folder's view, where its name is.
		l.tap(l.point(folder, folder.getHeight() * 3 / 4f));
		assertTrue(((GLView) l.part("userFolderDialog")).isVisible());
		// Back is sent as a key down and up through dispatchKeyEvent, not through onBackPressed.
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			l.activity.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
		}
		settle();
		assertFalse(((GLView) l.part("userFolderDialog")).isVisible());
		// an app of one's own, held beside the folder and carried to the dock's free end
		Intent app = installShortcut(l, "org.example.notes");
		GLView icon = null;
		// The new icon is looked for on the folder's own screen; the last ShortcutInfo child there
		// is taken, and the next assertion checks that it is the new shortcut.
		GLViewGroup screen = (GLViewGroup) folder.getGLParent();
		for (int j = 0; j < screen.getChildCount(); j++) {
			icon = screen.getChildAt(j).getTag() instanceof ShortcutInfo ? screen.getChildAt(j) : icon;
		}
		assertTrue(app.filterEquals(((ShortcutInfo) icon.getTag()).intent));
		DockLayout layout = (DockLayout) field(l.part("dock"), "dockLayout");
		int count = layout.getItemCount();
		float[] from = l.point(icon, -1);
		Rect band = ((Dock) l.part("dock")).getDockBounds();
		hold(l, from[0], from[1]);
		touch(l, MotionEvent.ACTION_MOVE, (from[0] + band.right) / 2, (from[1] + band.centerY()) / 2, 0);
		for (int action : new int[] { MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			touch(l, action, band.right - 10, band.centerY(), 0);
		}
		settle();
		flush();
		assertEquals(count + 1, layout.getItemCount());
		assertTrue(layout.getViewAt(count).isVisible());
		assertEquals(1, l.rows(DockUri.uri, "intent=?", app.toUri(0)));
		assertEquals(0, l.rows(WorkspaceUri.uri, "intent=?", app.toUri(0)));
	}

	@Test
	public void sevenDockIconsShowAndStartTheirAppsAfterANewStart() throws Exception {
		Launched l = new Launched();
		Dock dock = (Dock) l.part("dock");
		// two apps' shortcuts installed while the add layer shows join the five default entries
		Rect band = dock.getDockBounds();
		// A long press 3 pixels above the band's bottom opens the add layer, so the shortcuts
		// installed next join the dock.
		hold(l, band.centerX(), band.bottom - 3);
		touch(l, MotionEvent.ACTION_UP, band.centerX(), band.bottom - 3, 0);
		settle();
		installShortcut(l, "org.example.notes");
		installShortcut(l, "org.example.maps");
		assertEquals(7, l.rows(DockUri.uri, null));
		// the stopped launcher's process ends; a new one starts it again
		l.controller.pause().stop();
		newProcess();
		l = new Launched();
		DockLayout layout = (DockLayout) field(l.part("dock"), "dockLayout");
		assertEquals(7, layout.getItemCount());
		// one page of seven cells, side by side within the row
		assertEquals(7, layout.getDockRow().getCellCol());
		for (int i = 0; i < 7; i++) {
			GLView icon = layout.getViewAt(i);
			assertTrue(icon.isVisible() && icon.getLeft() >= (i == 0 ? 0 : layout.getViewAt(i - 1).getRight()));
			assertTrue(icon.getRight() <= layout.getDockRow().getWidth());
			Intent intent = ((ShortcutInfo) icon.getTag()).intent;
			// the drawer entry opens the drawer; each other entry starts its app
			if (!"com.evrotia.intent.action.SHOW_FUNCMENU".equals(intent.getAction())) {
				tapMiddle(l, icon);
				assertTrue(intent.filterEquals(shadowOf(l.activity).getNextStartedActivity()));
				l.comeBack();
			}
		}
	}

	/** Holds the desktop icon of the app's intent and carries it through the window points, resting at each; the last lets go. */
	static void carry(Launched l, Intent app, float[]... to) throws Exception {
		// The icon is found on the shown screen by intent, skipping children without a
		// ShortcutInfo tag; the last match is kept.
		GLView icon = null;
		GLViewGroup screen = (GLViewGroup) l.workspace.getChildAt(l.workspace.getCurrentScreen());
		for (int j = 0; j < screen.getChildCount(); j++) {
			Object tag = screen.getChildAt(j).getTag();
			icon = tag instanceof ShortcutInfo && app.filterEquals(((ShortcutInfo) tag).intent) ? screen.getChildAt(j) : icon;
		}
		float[] from = l.point(icon, -1);
		hold(l, from[0], from[1]);
		// One midway move toward the first point comes before the stops, so the drag travels there
		// instead of jumping.
		touch(l, MotionEvent.ACTION_MOVE, (from[0] + to[0][0]) / 2, (from[1] + to[0][1]) / 2, 0);
		for (float[] at : to) {
			// Each stop gets two moves and a settle, giving the drag time to react while it rests
			// there; only the last point gets the up.
			touch(l, MotionEvent.ACTION_MOVE, at[0], at[1], 0);
			touch(l, MotionEvent.ACTION_MOVE, at[0], at[1], 0);
			settle();
		}
		touch(l, MotionEvent.ACTION_UP, to[to.length - 1][0], to[to.length - 1][1], 0);
		settle();
		flush();
	}

	@Test
	public void desktopAppsRestingOverTheDocksLastIconAfterASlotOpenedMakeAndJoinAFolder() throws Exception {
		Launched l = new Launched();
		DockLayout layout = (DockLayout) field(l.part("dock"), "dockLayout");
		// six dock icons: an app carried to the dock's free end
		Rect band = ((Dock) l.part("dock")).getDockBounds();
		// Carrying notes to the dock's free end takes the dock from five items to six.
		carry(l, installShortcut(l, "org.example.notes"), new float[] { band.right - 10, band.centerY() });
		assertEquals(6, layout.getItemCount());
		// the next two apps each open a slot before the last icon, over its left part, then rest on it
		for (String pkg : new String[] { "org.example.maps", "org.example.mail" }) {
			Intent app = installShortcut(l, pkg);
			GLView last = layout.getViewAt(5);
			float[] left = l.point(last, -1);
			// 30% of an icon's width to the left of the last icon, over its left part.
			left[0] -= last.getWidth() * 0.3f;
			// the opened slot moves the last icon to the middle of the last of seven cells
			float[] rest = l.point(layout.getDockRow(), -1);
			// 3/7 of the width past the row's middle is 6.5/7 of the way across, the middle of the
			// seventh cell: 350 + 300 = 650 on a 700-pixel row starting at 0.
			rest[0] += layout.getDockRow().getWidth() * 3 / 7f;
			carry(l, app, left, rest);
		}
		// Still six items: the first carried app turned the last icon into a folder at idx 5, and
		// the second joined that folder.
		assertEquals(6, layout.getItemCount());
		UserFolderInfo folder = (UserFolderInfo) layout.getViewAt(5).getTag();
		assertEquals(6, l.rows(DockUri.uri, null));
		assertEquals(1, l.rows(DockUri.uri, "itemType=2 AND idx=5"));
		// the folder holds the last icon's app and both carried apps, each once, in one row each
		assertEquals(3, folder.contents.size());
		for (String pkg : new String[] { "org.example.notes", "org.example.maps", "org.example.mail" }) {
			Intent app = new Intent(Intent.ACTION_MAIN).setClassName(pkg, pkg + ".Main");
			int shown = 0;
			for (Object item : folder.contents) {
				// Counts how many of the folder's entries hold this app's intent; anything but
				// exactly one fails.
				shown += app.filterEquals(((ShortcutInfo) item).intent) ? 1 : 0;
			}
			assertEquals(1, shown);
			assertEquals(1, l.rows(FolderUri.uri, "folderId=? AND intent=?", String.valueOf(folder.id), app.toUri(0)));
			assertEquals(0, l.rows(WorkspaceUri.uri, "intent=?", app.toUri(0)));
		}
	}

	@Test
	public void threeDesktopAppsDroppedOnADockIconEachKeepTheirRowInItsFolder() throws Exception {
		Launched l = new Launched();
		DockLayout layout = (DockLayout) field(l.part("dock"), "dockLayout");
		// three apps of one's own, each held on the desktop and let go on the middle of the phone,
		// the first making a folder there and the others joining it
		Intent[] apps = new Intent[3];
		for (int i = 0; i < 3; i++) {
			apps[i] = installShortcut(l, "org.example.app" + i);
			// Each carry ends on the phone's point, so the first makes a folder at index 0 and the
			// next two are dropped on that folder.
			carry(l, apps[i], l.point(layout.getViewAt(0), -1));
		}
		// the folder's table holds four rows: the phone's and one for each carried app
		String folderId = String.valueOf(((UserFolderInfo) layout.getViewAt(0).getTag()).id);
		assertEquals(4, l.rows(FolderUri.uri, "folderId=?", folderId));
		for (Intent app : apps) {
			assertEquals(1, l.rows(FolderUri.uri, "folderId=? AND intent=?", folderId, app.toUri(0)));
		}
		// a new process reads the dock again: the opened folder holds each app once, and each starts
		l.controller.pause().stop();
		newProcess();
		l = new Launched();
		layout = (DockLayout) field(l.part("dock"), "dockLayout");
		// opened once, the folder stays open over the dock when each started app comes back
		tapMiddle(l, layout.getViewAt(0));
		for (Intent app : apps) {
			GLViewGroup grid = (GLViewGroup) field(l.part("userFolderDialog"), "gridView");
			// Every time the grid is read after coming back it must still show four cells, the
			// phone and the three apps, and the assertNull below catches a second cell for the
			// same app.
			assertEquals(4, grid.getChildCount());
			GLView cell = null;
			for (int j = 0; j < grid.getChildCount(); j++) {
				if (app.filterEquals(((ShortcutInfo) grid.getChildAt(j).getTag()).intent)) {
					assertNull(cell);
					cell = grid.getChildAt(j);
				}
			}
			tapMiddle(l, cell);
			assertTrue(app.filterEquals(shadowOf(l.activity).getNextStartedActivity()));
			l.comeBack();
		}
	}
}
