/*
 * Toggles the blur row, then picks the second row of the drawer-background dialog, which must
 * start AppdrawerBgChooser for result. A fake result with a package name and a drawable id is
 * delivered and the activity stopped so it saves. The profile settings must then hold the flipped
 * blur, background type 1 and that drawable id.
 */
package com.elrilia.nextlauncher.preference.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.screen.DesktopPrefs;
import com.elrilia.nextlauncher.wallpaper.AppdrawerBgChooser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Job 14: blur and a drawer background from the chooser are written to SettingIndividualTable. */
@RunWith(RobolectricTestRunner.class)
public class DeskSettingBackgroundActivityTest {

	@Test
	public void blurAndChosenBackgroundAreStored() {
		boolean blurBefore = LauncherApplication.getPrefs().fetchProfileSettings().isBlurBackground();
		ActivityController<DeskSettingBackgroundActivity> controller =
				Robolectric.buildActivity(DeskSettingBackgroundActivity.class).setup();
		DeskSettingBackgroundActivity activity = controller.get();
		activity.findViewById(R.id.setting_appdrawer_blur_bg).performClick();

		// drawer background row -> "from the launcher" -> AppdrawerBgChooser (request 1104)
		activity.findViewById(R.id.setting_appdrawer_background).performClick();
		// The dialog is the latest one shown, and its list needs populateItems before
		// performItemClick can tap row 1.
		ListView list = (ListView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.desk_setting_dialog_singleormulti_list);
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(1);
		ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AppdrawerBgChooser.class.getName(), chooser.intent.getComponent().getClassName());
		assertEquals(1104, chooser.requestCode);

		// The result carries the launcher's own package and a drawable id under the keys
		// packageName and resId; the stored resource id must equal the one passed here.
		Intent chosen = new Intent();
		chosen.putExtra("packageName", "com.elrilia.nextlauncher.os");
		chosen.putExtra("resId", R.drawable.default_wallpaper);
		// receiveResult matches the recorded intent to its request code and calls onActivityResult
		// with RESULT_OK.
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, chosen);
		// The values are checked only after stop, when the activity saves.
		controller.pause().stop();

		DesktopPrefs stored = LauncherApplication.getPrefs().fetchProfileSettings();
		assertEquals(!blurBefore, stored.isBlurBackground());
		assertEquals(1, stored.getAppDrawerBackground());
		assertEquals(R.drawable.default_wallpaper, stored.getAppDrawerBackgroundResId());
	}
}
