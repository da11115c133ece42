/*
 * Opens the advanced settings, taps the language row, picks the second entry of the language list
 * and accepts the confirmation. It then expects the code saved under current_language in the desk
 * shared preferences, result code 100 and the activity finishing.
 */
package com.elrilia.nextlauncher.preference.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.elrilia.nextlauncher.os.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 19: a chosen language is stored and the launcher restarts. */
@RunWith(RobolectricTestRunner.class)
public class DeskSettingLanguageTest {

	@Test
	public void languageChoiceIsStoredAndRestarts() {
		DeskSettingAdvancedActivity activity =
				Robolectric.buildActivity(DeskSettingAdvancedActivity.class).setup().get();
		activity.findViewById(R.id.setting_language).performClick();
		// The language list sits in the latest dialog under single_choice_radio_group, not the
		// list id the other settings dialogs use.
		Dialog languages = ShadowDialog.getLatestDialog();
		ListView list = (ListView) languages.findViewById(R.id.single_choice_radio_group);
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(1); // "en", built in
		// Picking a language raises a confirmation; its positive button leads to the save and the
		// finish, and idling the looper runs what that click posted.
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("en", activity.getSharedPreferences("desk", Context.MODE_PRIVATE)
				.getString("current_language", null));
		assertEquals(100, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}
