package com.elrilia.nextlauncher.preference.activity;

import static org.junit.Assert.assertEquals;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.screen.ScreenSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 12: status bar and screen loop changes are written to SettingScreen when the screen is left. */
@RunWith(RobolectricTestRunner.class)
public class DeskSettingScreenActivityTest {

	@Test
	public void statusBarAndLoopAreStored() {
		ScreenSettings before = LauncherApplication.getPrefs().fetchLayoutSettings();
		ActivityController<DeskSettingScreenActivity> controller =
				Robolectric.buildActivity(DeskSettingScreenActivity.class).setup();
		controller.get().findViewById(R.id.setting_statusbar).performClick();
		controller.get().findViewById(R.id.setting_screen_loop).performClick();
		controller.pause().stop();

		ScreenSettings after = LauncherApplication.getPrefs().fetchLayoutSettings();
		assertEquals(!before.isStatusBar(), after.isStatusBar());
		assertEquals(!before.isLoop(), after.isLoop());
	}
}
