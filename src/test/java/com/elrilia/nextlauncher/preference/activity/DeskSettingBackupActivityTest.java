/*
 * Creates the launcher database through the settings, opens the backup screen, confirms a reset
 * and waits for the activity to finish. It then expects RESULT_OK and no database file.
 */
package com.elrilia.nextlauncher.preference.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.framework.LauncherDatabaseHelper;
import com.elrilia.nextlauncher.os.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 20: resetting the desktop deletes the launcher database and returns RESULT_OK (restart).
 * (Backup and restore are in DeskSettingRestoreTest: the settings singletons live as long as the
 * process, so each job gets its own class and JVM.) */
@RunWith(RobolectricTestRunner.class)
public class DeskSettingBackupActivityTest {

	@Test
	public void resetDeletesTheDesktopData() throws Exception {
		LauncherApplication.getPrefs().fetchLayoutSettings(); // the database exists
		DeskSettingBackupActivity activity =
				Robolectric.buildActivity(DeskSettingBackupActivity.class).setup().get();
		assertTrue(activity.getDatabasePath(LauncherDatabaseHelper.getLauncherDbName()).exists());

		activity.findViewById(R.id.reset_to_default_item).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The reset may finish the activity only after work off the main thread, so each round
		// sleeps 10 ms and idles the main looper, for at most 200 rounds, about two seconds; if
		// the activity never finishes, the first assertion below fails.
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertFalse(activity.getDatabasePath(LauncherDatabaseHelper.getLauncherDbName()).exists());
	}
}
