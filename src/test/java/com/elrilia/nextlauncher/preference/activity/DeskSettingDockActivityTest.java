/*
 * Toggles dock looping and stops the activity, then checks that the stored value flipped. It
 * brings the same activity back through restart, start and resume, toggles again, stops, and
 * checks that the stored value is back where it began.
 */
package com.elrilia.nextlauncher.preference.activity;

import static org.junit.Assert.assertEquals;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 15: turning dock looping over is written to SettingScreen when the screen is left. */
@RunWith(RobolectricTestRunner.class)
public class DeskSettingDockActivityTest {

	/** Loop turned over and saved as the screen is left for another app, then turned back on
	 * return: the stored value follows the last choice. */
	@Test
	public void loopChoiceIsStored() {
		boolean before = LauncherApplication.getPrefs().fetchLayoutSettings().isDockLoop();
		ActivityController<DeskSettingDockActivity> controller =
				Robolectric.buildActivity(DeskSettingDockActivity.class).setup();
		controller.get().findViewById(R.id.setting_dock_loop).performClick();
		controller.pause().stop();
		assertEquals(!before, LauncherApplication.getPrefs().fetchLayoutSettings().isDockLoop());
		// Reusing the same controller means the second toggle acts on the screen's live state
		// after a save, and the second stop must write again rather than leave the first value in
		// place.
		controller.restart().start().resume();
		controller.get().findViewById(R.id.setting_dock_loop).performClick();
		controller.pause().stop();
		assertEquals(before, LauncherApplication.getPrefs().fetchLayoutSettings().isDockLoop());
	}
}
