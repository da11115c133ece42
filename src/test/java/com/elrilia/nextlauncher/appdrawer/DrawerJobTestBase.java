/*
 * Gives the drawer tests one shared path. install registers each app with the shadow package
 * manager and records it, newProcess clears static launcher state before every test, and
 * openDrawer starts the launcher, waits out its loading dialog and taps the dock's drawer entry.
 * tapAppsEntry then waits until the drawer's grid lists every recorded app. The touch helpers
 * build down/up or move sequences from view geometry and send them either straight to a grid or to
 * the activity window, then run the main looper so posted work finishes. Tests must call install
 * before openDrawer, because the wait compares the grid with the recorded apps.
 */
package com.elrilia.nextlauncher.appdrawer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.elrilia.data.ShortcutInfo;
import com.elrilia.gl.widget.ext.GLSlideGridView;
import com.elrilia.nextlauncher.LauncherActivity;
import com.elrilia.nextlauncher.Launched;
import com.elrilia.nextlauncher.dock.DockLayout;
import com.elrilia.nextlauncher.dock.DockSliderGridView;
import com.elrilia.nextlauncher.folder.FolderSelectAppView;
import com.elrilia.nextlauncher.os.R;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.time.Duration;

/** Installs apps, starts the launcher from HOME and opens the drawer, for the drawer job tests. */
public abstract class DrawerJobTestBase {

	/**
	 * A shared component for subclasses; it only appears in the package manager once a test passes
	 * it to install.
	 */
	protected final ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.Main");
	/**
	 * Set by openDrawer from the started launcher. The window-level tap, swipe and checklist
	 * helpers dispatch to it, so they need openDrawer to have run first.
	 */
	protected LauncherActivity activity;
	/** The launcher's start from HOME that opened the drawer. */
	protected Launched launched;
	/**
	 * Every app this test installed, in install order; tapAppsEntry waits until the drawer grid
	 * holds each one. It is an instance field, so it starts empty for each test.
	 */
	private final java.util.List<ComponentName> installedApps = new java.util.ArrayList<>();

	/** Installs a launchable app whose package file was last changed at the given time. */
	protected void install(ComponentName app, String label, long installed) throws Exception {
		// The package record is built by hand: the package name goes on both PackageInfo and its
		// ApplicationInfo, and the label is set as a non-localized label so no string resource is
		// needed.
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = app.getPackageName();
		pkg.applicationInfo = new ApplicationInfo();
		pkg.applicationInfo.packageName = app.getPackageName();
		// A real temp file stands as the package file so its last-modified time can carry the
		// given install time; install(notes, "Notes", 0L) dates the file at the epoch.
		File apk = File.createTempFile(app.getPackageName(), ".apk");
		apk.setLastModified(installed);
		pkg.applicationInfo.sourceDir = apk.getPath();
		pkg.applicationInfo.nonLocalizedLabel = label;
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(pkg);
		// Registering the activity alone does not make it launchable; the MAIN plus LAUNCHER
		// filter added next is what makes a launcher query return it.
		pm.addActivityIfNotPresent(app);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(app, launcher);
		installedApps.add(app);
	}

	/** Each test is a new launcher process: the drawer's item manager and guide of an earlier test are gone. */
	@org.junit.Before
	public void newProcess() throws Exception {
		// The private static singleton is cleared by reflection, so the next access builds a new
		// item manager instead of reusing one filled in an earlier test in the same JVM.
		java.lang.reflect.Field instance = AppInfoManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Launched.dropInstance(com.elrilia.nextlauncher.guide.GuidePrefs.class);
		// and the launcher's model loads the drawer's apps anew, from its table
		java.lang.reflect.Field loaded = com.elrilia.framework.LauncherModel2.class.getDeclaredField("mLoading");
		loaded.setAccessible(true);
		loaded.set(com.elrilia.framework.LauncherApplication.getModel(), false);
	}

	/**
	 * Starts the launcher from HOME (the display turns as it asks: landscape by default) and taps the
	 * dock's Apps entry.
	 */
	protected NewAppdrawer3D openDrawer() throws Exception {
		launched = new Launched();
		activity = launched.activity;
		// idle(20) still runs one whole 100 ms looper step, so each round advances the looper 100
		// ms and sleeps about 30 ms of real time, at most about 7.5 s over 250 rounds. The loop
		// ends as soon as no dialog shows, and it goes on silently if one still does.
		for (int i = 0; i < 250 && loadingShown(); i++) {
			idle(20);
			Thread.sleep(20);
		}
		return tapAppsEntry();
	}

	/** A finger's tap on the middle of the dock's Apps entry; the drawer it opens. */
	protected NewAppdrawer3D tapAppsEntry() throws Exception {
		// The drawer entry is found by its shortcut's action, not by its position; if several
		// match, the last one is kept.
		DockLayout dock = (DockLayout) Launched.field(launched.part("dock"), "dockLayout");
		GLView entry = null;
		for (int i = 0; i < dock.getItemCount(); i++) {
			Object tag = dock.getViewAt(i).getTag();
			if (tag instanceof ShortcutInfo
					&& "com.evrotia.intent.action.SHOW_FUNCMENU".equals(((ShortcutInfo) tag).intent.getAction())) {
				entry = dock.getViewAt(i);
			}
		}
		// as on a device, no activity answers the entry's own action: the launcher handles it
		shadowOf(activity.getApplication()).checkActivities(true);
		tapMiddle(entry);
		// the other apps a device has (its installer, a market) answer theirs
		shadowOf(activity.getApplication()).checkActivities(false);
		// The drawer is read as the activity's screen view at index 2 after the tap; the cast
		// relies on that screen being the drawer.
		NewAppdrawer3D drawer = (NewAppdrawer3D) activity.getScreenView(2);
		// the apps are loaded on a worker thread: wait until the grid holds every installed one
		for (int wait = 0; wait < 100 && !holdsInstalledApps(drawer.allAppsView); wait++) {
			idle(100);
			Thread.sleep(50);
		}
		return drawer;
	}

	/**
	 * Returns true only when the grid has an adapter and every recorded app has an index in it.
	 * With no installed apps it returns true at once, even with no adapter.
	 */
	private boolean holdsInstalledApps(AllAppsSlidingView grid) {
		for (ComponentName app : installedApps) {
			if (grid.getAdapter() == null || indexOf(grid, app) < 0) {
				return false;
			}
		}
		return true;
	}

	/** Lets the main looper and the launcher's worker threads run for a while. */
	protected static void idle(long ms) throws InterruptedException {
		// Advances the main looper in whole 100 ms steps, rounding up: idle(1000) runs 10 steps,
		// idle(250) runs 3 and idle(0) runs none. The 10 ms real sleep after each step gives
		// worker threads wall-clock time to post results for the next step to run.
		for (long t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	/**
	 * Searches the adapter's positions, not the child views, so it finds apps whose cells are not
	 * laid out; returns -1 when absent. The grid must already have an adapter.
	 */
	protected static int indexOf(AllAppsSlidingView grid, ComponentName app) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Object item = grid.getAdapter().getItem(i);
			if (item instanceof ShortcutInfo && app.equals(((ShortcutInfo) item).componentName)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Searches only the grid's current child views, so an app whose cell is not laid out gives
	 * null.
	 */
	protected static GLView viewOf(AllAppsSlidingView grid, ComponentName app) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			Object tag = grid.getChildAt(i).getTag();
			if (tag instanceof ShortcutInfo && app.equals(((ShortcutInfo) tag).componentName)) {
				return grid.getChildAt(i);
			}
		}
		return null;
	}

	/** A finger down and up on the view's centre, as the grid receives it. */
	protected static void tap(GLSlideGridView grid, GLView view) {
		// The coordinates are in the grid's own space: the view's centre minus the scroller's
		// offset, so a view on a scrolled page is still hit. Both events share one down time and
		// the up is stamped 50 ms later, so the pair reads as a tap.
		float x = (view.getLeft() + view.getRight()) / 2f - grid.getScreenScroller().getScroll();
		float y = (view.getTop() + view.getBottom()) / 2f;
		long now = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A finger's tap on the middle of the view, as the launcher's window receives it. */
	protected void tapMiddle(GLView view) throws Exception {
		int[] at = new int[2];
		// Window coordinates, because the events enter at the activity and travel down from its
		// root; a view at (100, 40) that is 80 by 60 is tapped at (140, 70).
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A second of looper time lets the click's animations and posted work finish before the
		// caller checks anything.
		idle(1000);
	}

	/** A finger's tap on the middle of an app of the grid's page shown now, as the launcher's window receives it. */
	protected void tapApp(AllAppsSlidingView grid, GLView app) throws Exception {
		int[] at = new int[2];
		grid.getLocationInWindow(at);
		// Adds the app's place inside the grid, less the scroll, to the grid's window position, so
		// only apps on the page now shown land inside the grid.
		float x = at[0] + (app.getLeft() + app.getRight()) / 2f - grid.getScreenScroller().getScroll();
		float y = at[1] + (app.getTop() + app.getBottom()) / 2f;
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(2000);
	}

	/** A finger's swipe from right to left across the middle of the grid, as the launcher's window receives it. */
	protected void swipeLeft(AllAppsSlidingView grid) throws Exception {
		int[] at = new int[2];
		grid.getLocationInWindow(at);
		float y = at[1] + grid.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// Seven events: a down at 80% of the width, five moves each 10% further left, and an up at
		// 20%. A 1000-pixel-wide grid at x 0 is swept from 800 to 200 in 120 ms.
		for (int step = 0; step <= 6; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float x = at[0] + grid.getWidth() * (0.8f - step * 0.1f);
			activity.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, action, x, y, 0));
		}
		idle(1500);
	}

	/** Taps the drawer's "more" button, unless its menu shows, then the menu's item with the given tag. */
	protected void menuItem(NewAppdrawer3D drawer, int tag) throws Exception {
		// The menu is looked up before the button is tapped, and tag is used as a child index of
		// that layout, so 1 picks its second child.
		GLViewGroup menu = (GLViewGroup) drawer.findViewById(R.id.appdrawer_menu_main_layout);
		// The more button is tapped only while the menu is hidden, so a second call in a row goes
		// straight to the item.
		if (!drawer.isOptionsShown()) {
			tapMiddle(drawer.moreOptionsButton);
		}
		tapMiddle(menu.getChildAt(tag));
	}

	/** In the app checklist now shown, taps the apps (ticking or unticking them), then taps OK. */
	protected void pickInList(ComponentName... apps) throws Exception {
		FolderSelectAppView select = activity.getFolderSelectAppView();
		idle(1000);
		DockSliderGridView list = select.getAppList();
		for (ComponentName app : apps) {
			// the list is filled from a worker thread: wait for the app's row, laid out (a loaded machine is slow)
			GLView row = null;
			// Up to 100 rounds that rescan the list's children each time, because rows appear as
			// the list fills; the last matching row is kept. A row of width 0 exists but is not
			// laid out yet, so it has no centre to tap.
			for (int wait = 0; wait < 100 && (row == null || row.getWidth() == 0); wait++) {
				for (int i = 0; i < list.getChildCount(); i++) {
					Object tag = list.getChildAt(i).getTag();
					if (tag instanceof ShortcutInfo && app.equals(((ShortcutInfo) tag).componentName)) {
						row = list.getChildAt(i);
					}
				}
				if (row == null || row.getWidth() == 0) {
					idle(100);
					Thread.sleep(50);
				}
			}
			idle(300);
			// The tap goes straight to the list in list-relative coordinates; naming an app twice
			// in the arguments taps it twice, which unticks it again.
			tap(list, row);
		}
		// OK is clicked directly rather than touched, and the 1.5 s of looper time lets its result
		// apply before the caller asserts.
		select.findViewById(R.id.ok).performClick();
		idle(1500);
	}

	/**
	 * Only the most recently created dialog is read, so an older dialog still showing behind a
	 * newer, dismissed one is not seen.
	 */
	private static boolean loadingShown() {
		Dialog loading = ShadowDialog.getLatestDialog();
		return loading != null && loading.isShowing();
	}
}
