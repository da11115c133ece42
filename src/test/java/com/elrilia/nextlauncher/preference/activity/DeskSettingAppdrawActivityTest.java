/*
 * Reads the loop and app-name flags, toggles both rows and stops the activity so it saves, then
 * expects each stored flag to be the opposite of what it was.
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

/** Job 13: the drawer's loop and app-name choices are written to SettingApp when the screen is left. */
@RunWith(RobolectricTestRunner.class)
public class DeskSettingAppdrawActivityTest {

	@Test
	public void loopAndNamesAreStored() {
		// Comparing against the negation of the values read first keeps the test independent of
		// the defaults.
		boolean loopBefore = LauncherApplication.getPrefs().fetchWidgetSettings().isLoop();
		boolean namesBefore = LauncherApplication.getPrefs().fetchWidgetSettings().isShowName();
		ActivityController<DeskSettingAppdrawActivity> controller =
				Robolectric.buildActivity(DeskSettingAppdrawActivity.class).setup();
		controller.get().findViewById(R.id.key_appfunc_looping).performClick();
		controller.get().findViewById(R.id.key_appdrawer_app_name).performClick();
		// Nothing is expected in storage until pause().stop() runs.
		controller.pause().stop();

		assertEquals(!loopBefore, LauncherApplication.getPrefs().fetchWidgetSettings().isLoop());
		assertEquals(!namesBefore, LauncherApplication.getPrefs().fetchWidgetSettings().isShowName());
	}
}
