package com.elrilia.nextlauncher.preference.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elrilia.nextlauncher.os.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 11: each row of the main settings menu starts its screen. */
@RunWith(RobolectricTestRunner.class)
public class DeskSettingMainActivityTest {

	@Test
	public void rowsStartTheirScreens() {
		DeskSettingMainActivity menu = Robolectric.buildActivity(DeskSettingMainActivity.class)
				.setup().get();
		int[] rows = { R.id.setting_screen, R.id.setting_visual, R.id.setting_app,
				R.id.setting_effects, R.id.setting_gesture, R.id.setting_backup,
				R.id.setting_advanced, R.id.setting_about };
		Class<?>[] screens = { DeskSettingScreenActivity.class, DeskSettingDockActivity.class,
				DeskSettingAppdrawActivity.class, DeskSettingEffectActivity.class,
				DeskSettingGestureScreenActivity.class, DeskSettingBackupActivity.class,
				DeskSettingAdvancedActivity.class, DeskSettingAboutActivity.class };
		for (int i = 0; i < rows.length; i++) {
			menu.findViewById(rows[i]).performClick();
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}
}
