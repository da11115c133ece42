/*
 * Drives the launcher's settings menu under Robolectric and checks that each of its rows starts
 * the right screen and that every row of every screen shows the right title. openSettings reaches
 * the menu through the launcher's own menu. open taps a row and builds the screen that row asked
 * for. The helpers are static and shared with the other settings tests, so they are chained:
 * openSettings first, then open on its result for any sub-screen. Starting a screen takes two
 * steps because Robolectric only records the intent passed to startActivity; started reads that
 * record and sets up the named activity itself.
 */
package com.elrilia.nextlauncher.preference.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.elrilia.nextlauncher.Launched;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemBaseView;
import com.go.gl.view.GLViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Job 11: each row of the main settings menu starts its screen; every row of every screen reads
 * a title of its own. */
@RunWith(RobolectricTestRunner.class)
public class DeskSettingMainActivityTest {

	/** The launcher's menu (menu key), then its "Settings" item: the settings menu it starts. */
	static DeskSettingMainActivity openSettings(Launched l) throws Exception {
		// Opening the options panel makes the launcher show its own menu. settle runs before the
		// menu container is read, so its first child, the item list, is already there.
		l.activity.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, null);
		Launched.settle();
		GLViewGroup items = (GLViewGroup) ((GLViewGroup) l.part("menuContainer")).getChildAt(0);
		items.getChildAt(4).performClick();
		return (DeskSettingMainActivity) started(l.activity).get();
	}

	/** Taps a settings row and starts the screen it asks for. */
	static ActivityController<? extends Activity> open(Activity from, int row) throws Exception {
		from.findViewById(row).performClick();
		return started(from);
	}

	private static ActivityController<? extends Activity> started(Activity from) throws Exception {
		// getNextStartedActivity takes the oldest recorded intent that has not been read yet. So
		// each click must be followed by exactly one read, or a later read picks up a stale
		// screen. If nothing was started the result is null, and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The class is loaded by the name in the intent's component, so any settings screen can be
		// built without a per-screen switch. asSubclass throws ClassCastException if that class is
		// not an Activity.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup runs create, start, postCreate, resume and visible, so the returned screen has its
		// views inflated and can be clicked at once.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	@Test
	public void rowsStartTheirScreens() {
		DeskSettingMainActivity menu = Robolectric.buildActivity(DeskSettingMainActivity.class)
				.setup().get();
		// rows and screens are parallel arrays: entry i of rows must start entry i of screens.
		// Adding a row therefore means adding its screen at the same index.
		int[] rows = { R.id.setting_screen, R.id.setting_visual, R.id.setting_app,
				R.id.setting_effects, R.id.setting_gesture, R.id.setting_backup,
				R.id.setting_advanced, R.id.setting_about };
		Class<?>[] screens = { DeskSettingScreenActivity.class, DeskSettingDockActivity.class,
				DeskSettingAppdrawActivity.class, DeskSettingEffectActivity.class,
				DeskSettingGestureScreenActivity.class, DeskSettingBackupActivity.class,
				DeskSettingAdvancedActivity.class, DeskSettingAboutActivity.class };
		for (int i = 0; i < rows.length; i++) {
			menu.findViewById(rows[i]).performClick();
			// The intent is read right after each click, so the one checked is the one this row
			// started.
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}

	/**
	 * Walks the view tree depth-first and collects every DeskSettingItemBaseView. It does not
	 * descend into a row it has found, so rows nested inside a row are not collected separately.
	 */
	private static void rows(View v, List<DeskSettingItemBaseView> out) {
		if (v instanceof DeskSettingItemBaseView) {
			out.add((DeskSettingItemBaseView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				rows(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	@Test
	public void everyRowOfEveryScreenReadsItsOwnTitle() throws Exception {
		DeskSettingMainActivity menu = openSettings(new Launched());
		// 0 stands for the main menu itself, since Android resource ids are never 0. Every other
		// id is opened from the menu, which starts one new screen per entry.
		int[] screens = { 0, R.id.setting_screen, R.id.setting_visual, R.id.setting_app,
				R.id.setting_effects, R.id.setting_gesture, R.id.setting_backup,
				R.id.setting_advanced, R.id.setting_about };
		for (int row : screens) {
			Activity screen = row == 0 ? menu : open(menu, row).get();
			Resources res = screen.getResources();
			List<DeskSettingItemBaseView> found = new ArrayList<>();
			rows(screen.getWindow().getDecorView(), found);
			Set<String> titles = new HashSet<>();
			List<String> shown = new ArrayList<>();
			for (DeskSettingItemBaseView item : found) {
				String title = ((TextView) item.findViewById(R.id.title)).getText().toString();
				// A row's expected title is the string resource named settings_row_ plus the row's
				// id entry name, in the row's package. For a row with id setting_visual that is
				// settings_row_setting_visual. getIdentifier returns 0 when no such string exists,
				// and getString(0) then throws, which fails the test for that row.
				int own = res.getIdentifier("settings_row_" + res.getResourceEntryName(item.getId()),
						"string", res.getResourcePackageName(item.getId()));
				// The entry name is the failure message, so a mismatch names the row.
				assertEquals(res.getResourceEntryName(item.getId()), screen.getString(own), title);
				// Set.add returns false for a title already seen. Two rows on one screen sharing a
				// title therefore fail here, with that title as the message.
				assertTrue(title, titles.add(title));
				// Hidden rows are still checked; they are only marked in the printed list.
				shown.add(title + (item.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
			}
			System.out.println(screen.getClass().getSimpleName() + ": " + shown);
		}
	}
}
