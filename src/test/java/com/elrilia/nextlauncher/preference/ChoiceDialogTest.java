/*
 * Builds each kind of settings dialog through PreferenceItemFactory from a DialogContent whose
 * type picks the dialog class, shows it, taps a row of its list and checks what the owner callback
 * received. The owner records every reported value. showAndList must run before any tap, because
 * the list exists only once the dialog is shown and has row views only once Robolectric populates
 * them.
 */
package com.elrilia.nextlauncher.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.BaseSettingDialog;
import com.elrilia.nextlauncher.pref.PreferenceCallback;
import com.elrilia.nextlauncher.preference.dialog.ItemChoiceDialog;
import com.elrilia.nextlauncher.preference.dialog.PreferenceItemFactory;
import com.elrilia.nextlauncher.preference.dialog.SingleChoiceDialog;
import com.elrilia.nextlauncher.preference.option.ChoiceSettingInfo;
import com.elrilia.nextlauncher.preference.option.DialogContent;
import com.elrilia.nextlauncher.preference.option.StringOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The choice dialogs behind every settings list row: a value row (type 0) reports the picked
 * value and keeps it as the option's key; an index row (type 5) reports the picked position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChoiceDialogTest {

	/**
	 * Filled by owner in the order values are reported; JUnit makes a new instance for each test,
	 * so each test starts with it empty.
	 */
	private final List<Object> reported = new ArrayList<Object>();

	/**
	 * Records each value and answers false every time; both tests still expect the dialog to close
	 * after the tap.
	 */
	private final PreferenceCallback owner = new PreferenceCallback() {
		@Override
		public boolean isValueAccepted(Object value) {
			reported.add(value);
			return false;
		}

		@Override
		public void onReset() {
		}
	};

	/**
	 * performItemClick needs the row views that populateItems builds from the adapter, and
	 * findViewById on the dialog finds the list only after show.
	 */
	private ListView showAndList(BaseSettingDialog dialog) {
		dialog.show();
		ListView list = (ListView) dialog.findViewById(R.id.desk_setting_dialog_singleormulti_list);
		shadowOf(list).populateItems();
		return list;
	}

	@Test
	public void valueRowReportsTheValue() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StringOption option = new StringOption();
		option.setTitle("Orientation");
		option.setEntries(new CharSequence[] { "Portrait", "Landscape", "Auto" });
		option.setEntryValues(new CharSequence[] { "0", "1", "2" });
		// The key starts as "0", the value of the first entry.
		option.setKey("0");
		DialogContent content = new DialogContent();
		content.setType(0);
		content.setOption(option);

		// Type 0 with a StringOption must yield an ItemChoiceDialog.
		BaseSettingDialog dialog = PreferenceItemFactory.create(activity, content, owner);
		assertTrue(dialog instanceof ItemChoiceDialog);
		ListView list = showAndList(dialog);
		// Position 2 maps to the entry value "2" and the entry text "Auto", so the callback gets
		// the value and the option's selected text becomes the entry.
		shadowOf(list).performItemClick(2);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("2", reported.get(0));
		assertEquals("Auto", option.getSelectedText());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void indexRowReportsThePosition() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ChoiceSettingInfo info = new ChoiceSettingInfo();
		info.setTitle("Home");
		info.setEntries(new CharSequence[] { "None", "Launcher function", "App", "Shortcut" });
		info.setSelectedValue("0");
		DialogContent content = new DialogContent();
		content.setType(5);
		content.setOption(info);

		// Type 5 with a ChoiceSettingInfo yields a SingleChoiceDialog, which reports the tapped
		// index as an Integer instead of a value string: tapping position 3 gives 3.
		BaseSettingDialog dialog = PreferenceItemFactory.create(activity, content, owner);
		assertTrue(dialog instanceof SingleChoiceDialog);
		ListView list = showAndList(dialog);
		shadowOf(list).performItemClick(3);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Integer.valueOf(3), reported.get(0));
		assertFalse(dialog.isShowing());
	}
}
