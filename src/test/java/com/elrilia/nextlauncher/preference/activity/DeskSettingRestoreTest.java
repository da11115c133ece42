/*
 * Runs a full backup and restore through the settings screens. It backs up, changes a screen
 * setting, moves a desktop icon, restores, and then reads the launcher database file directly to
 * see both changes undone. Backup and restore finish off the main thread, so the test polls the
 * main looper until the restore row turns on and again until the screen finishes. Order matters:
 * the backup must complete before the changes, and the changes must be stored before the restore,
 * or the final checks prove nothing.
 */
package com.elrilia.nextlauncher.preference.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.framework.LauncherDatabaseHelper;
import com.elrilia.nextlauncher.Launched;
import com.elrilia.nextlauncher.os.R;
import com.go.gl.view.GLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 20b: a backup (its row then tells when it was made) made before a setting and a desktop item
 * change brings both back when restored. */
@RunWith(RobolectricTestRunner.class)
public class DeskSettingRestoreTest {

	/** Taps a backup screen's row and answers its dialog with OK. */
	private static void confirm(Activity screen, int row) {
		// The click must open an AlertDialog before the latest dialog is read; otherwise
		// getLatestDialog returns an earlier dialog or null.
		screen.findViewById(row).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
	}

	/**
	 * Sends a single event whose down time and event time are both now, with one pointer and no
	 * meta state. Callers send only MOVE and UP here, because the long press before them has
	 * already begun the drag.
	 */
	private static void touch(GLView target, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		target.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void restoreBringsBackTheSettingAndItemOfTheBackup() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Launched l = new Launched();
		DeskSettingMainActivity menu = DeskSettingMainActivityTest.openSettings(l);
		DeskSettingBackupActivity backup = (DeskSettingBackupActivity) DeskSettingMainActivityTest
				.open(menu, R.id.setting_backup).get();
		// Before any backup the restore row is off. It turning on is the signal that the backup
		// has finished.
		assertFalse(backup.restoreDbItem.isEnabled());
		confirm(backup, R.id.backup_desk_item);
		// Polls up to 200 times with 10 ms sleeps, about two seconds in all. The sleep lets the
		// worker run, and idling the main looper runs whatever the worker posts back.
		for (int i = 0; i < 200 && !backup.restoreDbItem.isEnabled(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(backup.restoreDbItem.isEnabled());
		String summary = ((TextView) backup.findViewById(R.id.backup_desk_item).findViewById(R.id.summary)).getText().toString();
		// The summary must end in a full timestamp: a four-digit year, two-digit month and day
		// joined by dashes, a space, then hours, minutes and seconds joined by colons.
		assertTrue(summary, summary.matches("Last backup: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// a setting: screen looping, turned over and saved as the screen is left
		boolean loop = LauncherApplication.getPrefs().fetchLayoutSettings().isLoop();
		ActivityController<? extends Activity> screen = DeskSettingMainActivityTest.open(menu, R.id.setting_screen);
		screen.get().findViewById(R.id.setting_screen_loop).performClick();
		// Pausing and then stopping the screen is what stores the setting, so the assertion after
		// it sees the flipped value.
		screen.pause().stop();
		assertEquals(!loop, LauncherApplication.getPrefs().fetchLayoutSettings().isLoop());
		// a desktop item: an icon long-pressed and dragged to another cell
		GLView icon = l.firstIcon();
		// id, left and top are read from the icon's tag by reflection. Together they identify the
		// icon's row at its old cell in the workspace table.
		String id = String.valueOf(Launched.field(icon.getTag(), "id"));
		String place = "id=? AND left=? AND top=?";
		String left = String.valueOf(Launched.field(icon.getTag(), "left"));
		String top = String.valueOf(Launched.field(icon.getTag(), "top"));
		icon.performLongClick();
		Launched.settle();
		GLView desk = l.activity.getContentGlView();
		int[] at = new int[2];
		Launched.call(desk, "getLocationInContainer", icon, at);
		// The drop point is 40 px right of and 60 px below the icon's centre, which moves the icon
		// off its starting cell.
		float x = at[0] + icon.getWidth() / 2 + 40, y = at[1] + icon.getHeight() / 2 + 60;
		touch(desk, MotionEvent.ACTION_MOVE, x, y);
		touch(desk, MotionEvent.ACTION_UP, x, y);
		Launched.flush();
		Uri workspace = Uri.parse("content://com.elrilia.nextlauncher.os.settings/workspace");
		// No row with the old id, left and top remains, so the move reached the database before
		// the restore.
		assertEquals(0, l.rows(workspace, place, id, left, top));

		backup = (DeskSettingBackupActivity) DeskSettingMainActivityTest.open(menu, R.id.setting_backup).get();
		// Restoring finishes the backup screen, so isFinishing is the signal polled for, again for
		// about two seconds.
		confirm(backup, R.id.restore_db_item);
		for (int i = 0; i < 200 && !backup.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(backup.isFinishing());
		// what the launcher reads when it starts again
		SQLiteDatabase db = SQLiteDatabase.openDatabase(backup.getDatabasePath(
				LauncherDatabaseHelper.getLauncherDbName()).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// The file is opened read-only, straight from disk and not through the content provider.
		// The three bind values fill the placeholders of place in order: id, left, top.
		Cursor item = db.rawQuery("SELECT id FROM workspace WHERE " + place, new String[] { id, left, top });
		Cursor settings = db.rawQuery("SELECT isloop FROM SettingScreen", null);
		assertEquals(1, item.getCount());
		assertTrue(settings.moveToFirst());
		// isloop is stored as 1 or 0, and it must equal the value taken before the change.
		assertEquals(loop ? 1 : 0, settings.getInt(0));
		item.close();
		settings.close();
		db.close();
	}
}
