/*
 * Opens the gesture settings, maps the home gesture to the first dialog row and checks that action
 * 0 is stored. It then picks the third row, which starts AppList for result. A fake pick with an
 * intent, title and uri is delivered, and the stored gesture must then carry action 8 and the
 * title as its name.
 */
package com.elrilia.nextlauncher.preference.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.AppList;
import com.elrilia.nextlauncher.pref.screen.GesturePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Job 17: the home gesture is mapped to nothing, or to an app picked from AppList. */
@RunWith(RobolectricTestRunner.class)
public class DeskSettingGestureScreenActivityTest {

	/**
	 * Each call taps the home gesture row, which must show a dialog. It then populates the list
	 * inside, taps the row at choice, and idles the main looper so the work the tap posted runs
	 * before the caller checks.
	 */
	private void choose(DeskSettingGestureScreenActivity activity, int choice) {
		activity.findViewById(R.id.home_gesture_setting).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView list = (ListView) dialog.findViewById(R.id.desk_setting_dialog_singleormulti_list);
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(choice);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void homeGestureMappedToNothingAndToAnApp() {
		DeskSettingGestureScreenActivity activity =
				Robolectric.buildActivity(DeskSettingGestureScreenActivity.class).setup().get();

		choose(activity, 0);
		// The home gesture is read back as getGestureSettings(1).
		assertEquals(0, LauncherApplication.getPrefs().getGestureSettings(1).gestureAction);

		choose(activity, 2);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AppList.class.getName(), pick.intent.getComponent().getClassName());
		// The picker must be started for result under request code 400.
		assertEquals(400, pick.requestCode);

		// The fake AppList result carries the picked app as a launch intent under intent, its
		// label under title and its string form under uri; the stored name must come from title.
		Intent app = new Intent(Intent.ACTION_MAIN);
		app.setComponent(new ComponentName("com.example.notes", "com.example.notes.Main"));
		Intent result = new Intent();
		result.putExtra("intent", app);
		result.putExtra("title", "Notes");
		result.putExtra("uri", "#Intent;component=com.example.notes/.Main;package:com.example.notes;end");
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, result);

		GesturePrefs stored = LauncherApplication.getPrefs().getGestureSettings(1);
		assertEquals(8, stored.gestureAction);
		assertEquals("Notes", stored.gestureName);
	}
}
