/*
 * Checks two drawer appearance paths against PreferenceDataManager's stored settings. One seeds a
 * background type with a missing image path and expects the type reset to 0 with the lost-path
 * toast. It then toggles dock mode by a swipe up and expects the view and the stored flag to
 * agree. The other leaves the launcher for DeskSettingAppdrawActivity, built from the intent the
 * drawer started, and changes the scroll type through its dialog. It then returns and tests the
 * grid's geometry and scrolling. tapWindow feeds taps to plain Android windows, apart from the
 * launcher's GL views.
 */
package com.elrilia.nextlauncher.appdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrilia.data.ShortcutInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.appdrawer.resolution.ResolutionManager;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.PreferenceDataManager;
import com.elrilia.nextlauncher.pref.screen.DesktopPrefs;
import com.elrilia.nextlauncher.preference.activity.DeskSettingAppdrawActivity;
import com.go.gl.view.GLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The drawer applies its saved background (a lost file falls back to none) and a swipe up docks it;
 * the scroll type picked in its settings turns it when the user comes back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerAppearanceTest extends DrawerJobTestBase {

	@Test
	public void backgroundAndDockModeApply() throws Exception {
		PreferenceDataManager prefs = LauncherApplication.getPreferences();
		DesktopPrefs desktop = prefs.fetchProfileSettings();
		desktop.setAppDrawerBackground(2);
		desktop.setAppDrawerBackgroundPath("/sdcard/NextLauncher_Data/lost.png");
		prefs.updateProfileSettings(desktop);

		NewAppdrawer3D drawer = openDrawer();
		// The profile is fetched again after opening, which shows the stored type itself was
		// rewritten to 0, not only the view.
		assertEquals(0, prefs.fetchProfileSettings().getAppDrawerBackground());
		assertEquals(activity.getString(R.string.appdrawer_bg_path_lost), ShadowToast.getTextOfLatestToast());

		// Dock mode is compared with its starting value, so the test holds whichever way the
		// drawer starts.
		boolean docked = drawer.isDockMode();
		drawer.onSwipeUp();
		idle(1000);
		assertEquals(!docked, drawer.isDockMode());
		assertEquals(!docked, prefs.fetchWidgetSettings().isAppDrawerDock());
	}

	/**
	 * The drawer's options → settings → scroll type: the dialog marks Horizontal, the way a fresh drawer
	 * turns; Vertical picked, Back turns the drawer without a new start: its bottom row stays above the
	 * three buttons and starts its app on a tap, and a swipe up shows the next row.
	 */
	@Test
	public void pickedScrollTypeTurnsTheDrawerOnComingBack() throws Exception {
		for (int i = 0; i < 20; i++) {
			install(new ComponentName("org.example.app" + i, "org.example.app" + i + ".Main"), "App " + (char) ('A' + i), 0L);
		}
		NewAppdrawer3D drawer = openDrawer();
		menuItem(drawer, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		// The launcher is paused and stopped by hand as the settings activity takes over, since
		// Robolectric drives each controller's lifecycle only on request.
		launched.controller.pause().stop();
		ActivityController<DeskSettingAppdrawActivity> settings =
				Robolectric.buildActivity(DeskSettingAppdrawActivity.class, started).setup();
		tapWindow(settings.get().getWindow(), settings.get().findViewById(R.id.func_app_scroll_type));
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.desk_setting_dialog_singleormulti_list);
		assertEquals("Horizontal", ((TextView) list.getChildAt(0).findViewById(R.id.desk_setting_dialog_item_text)).getText());
		assertTrue(((RadioButton) list.getChildAt(0).findViewById(R.id.desk_setting_dialog_item_radiobtn)).isChecked());
		// The list's second row is the other scroll type; picking it gives the drawer something to
		// apply on return.
		tapWindow(dialog.getWindow(), list.getChildAt(1));
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			settings.get().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
		}
		// Settings pauses, the launcher resumes, then settings stops and is destroyed, the order
		// Android uses when one activity returns to another.
		settings.pause();
		launched.controller.restart().start().resume();
		settings.stop().destroy();
		// Two seconds of idling let the resumed drawer apply the new scroll type before its
		// children are read.
		idle(2000);

		AllAppsSlidingView grid = drawer.allAppsView;
		// Index rows × cols − 1 is the last cell of a full first page, an app of its bottom row.
		GLView bottom = grid.getChildAt(ResolutionManager.getInstance().getCurrentRow(activity)
				* ResolutionManager.getInstance().getCurrentCol(activity) - 1);
		// the grid, as at a start in this direction, and so its bottom row end above the buttons
		int[] at = new int[2];
		int[] app = new int[2];
		int[] buttons = new int[2];
		grid.getLocationInWindow(at);
		bottom.getLocationInWindow(app);
		drawer.buttonLayout.getLocationInWindow(buttons);
		// Window coordinates are compared, so the grid's bottom and that app's bottom must both
		// sit at or above the button bar's top.
		assertTrue(at[1] + grid.getHeight() <= buttons[1] && app[1] + bottom.getHeight() <= buttons[1]);
		tapMiddle(bottom);
		assertEquals(((ShortcutInfo) bottom.getTag()).componentName, shadowOf(activity).getNextStartedActivity().getComponent());
		launched.comeBack();

		// a finger's swipe up across the grid's middle shows the next row of apps
		long now = SystemClock.uptimeMillis();
		// Sends seven events 20 ms apart at the grid's horizontal centre: DOWN at 80% of its
		// height, five MOVEs each 10% higher, and UP at 20%.
		for (int step = 0; step <= 6; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float y = at[1] + grid.getHeight() * (0.8f - step * 0.1f);
			activity.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, action, at[0] + grid.getWidth() / 2f, y, 0));
		}
		idle(1500);
		// A finished scroll equal to one grid height shows the swipe moved exactly one step.
		assertEquals(grid.getHeight(), grid.getScreenScroller().getScroll());
	}

	/** A finger's tap on the middle of what a plain Android window (the settings screen, its dialog) shows of a view. */
	private static void tapWindow(Window window, View view) throws Exception {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		// The tap's y is the middle of the part of the view inside the window: top 1000, height
		// 400 and window height 1200 give (1000 + 1200) / 2 = 1100.
		float y = (at[1] + Math.min(at[1] + view.getHeight(), window.getDecorView().getHeight())) / 2f;
		long now = SystemClock.uptimeMillis();
		window.getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		window.getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(500);
	}
}
