/*
 * Taps the screen-lock row, accepts the confirmation and reads the stored flag back through
 * LauncherApplication's settings.
 */
package com.elrilia.nextlauncher.preference.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 18: desktop lock is confirmed and stored. (Job 19 is in DeskSettingLanguageTest: the settings
 * singletons live as long as the process, so each job gets its own class and JVM.) */
@RunWith(RobolectricTestRunner.class)
public class DeskSettingAdvancedActivityTest {

	@Test
	public void screenLockIsConfirmedAndStored() {
		DeskSettingAdvancedActivity activity =
				Robolectric.buildActivity(DeskSettingAdvancedActivity.class).setup().get();
		activity.findViewById(R.id.setting_screen_lock).performClick();
		// The confirmation is the most recent AlertDialog; pressing its positive button and idling
		// the main looper lets any posted save run before isScreenLocked is read from
		// fetchDrawerSettings.
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(LauncherApplication.getPrefs().fetchDrawerSettings().isScreenLocked());
	}
}
