package com.elrilia.nextlauncher.preference.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.Launched;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.screen.ScreenSettings;
import com.elrilia.nextlauncher.preference.view.DeskSettingItemCheckBoxView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 12: status bar and screen loop changes are written to SettingScreen when the screen is left,
 * and again when turned back after a return;
 * the app-names box hides and shows the desktop's labels, on icons and folders, also at the next start;
 * OK in the custom speed dialog closes it even when no bar was moved. */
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
		// turned back on return, the loop is stored again
		controller.restart().start().resume();
		controller.get().findViewById(R.id.setting_screen_loop).performClick();
		controller.pause().stop();
		assertEquals(before.isLoop(), LauncherApplication.getPrefs().fetchLayoutSettings().isLoop());
	}

	@Test
	public void appNamesBoxHidesAndShowsTheDesktopLabelsAlsoAtTheNextStart() throws Exception {
		Launched l = new Launched();
		assertTrue(labelsShown(l, true));
		DeskSettingItemCheckBoxView names = namesBox(l);
		assertTrue(((android.widget.CheckBox) Launched.field(names, "checkBox")).isChecked());

		names.performClick();
		Launched.idle();
		assertTrue(labelsShown(l, false));
		// a new start keeps them hidden; ticked again, icons and folders show them
		l.controller.pause().stop().destroy();
		l = new Launched();
		assertTrue(labelsShown(l, false));
		names = namesBox(l);
		assertFalse(((android.widget.CheckBox) Launched.field(names, "checkBox")).isChecked());
		names.performClick();
		Launched.idle();
		assertTrue(labelsShown(l, true));
		assertTrue(LauncherApplication.getPrefs().fetchLayoutSettings().isShowAppName());
	}

	/** Normal speed, then Custom picked from the speed row and OK pressed without moving a bar:
	 * the dialog closes. */
	@Test
	public void customSpeedOkWithoutMovingClosesTheDialog() {
		DeskSettingScreenActivity screen =
				Robolectric.buildActivity(DeskSettingScreenActivity.class).setup().get();
		for (int pick : new int[] { 0, 3 }) {
			screen.findViewById(R.id.setting_effect_speed).performClick();
			ListView speeds = (ListView) ShadowDialog.getLatestDialog()
					.findViewById(R.id.desk_setting_dialog_singleormulti_list);
			shadowOf(speeds).populateItems();
			shadowOf(speeds).performItemClick(pick);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Dialog custom = ShadowDialog.getLatestDialog();
		assertTrue(custom.isShowing());
		custom.findViewById(R.id.desk_setting_dialog_singleormulti_ok_btn).performClick();
		assertFalse(custom.isShowing());
	}

	/** The app-names box of the desktop's settings, opened from the launcher's menu. */
	private static DeskSettingItemCheckBoxView namesBox(Launched l) throws Exception {
		return (DeskSettingItemCheckBoxView) DeskSettingMainActivityTest
				.open(DeskSettingMainActivityTest.openSettings(l), R.id.setting_screen).get()
				.findViewById(R.id.setting_app_name);
	}

	/** Whether the desktop's first icon and first folder show their names as asked. */
	private static boolean labelsShown(Launched l, boolean shown) {
		FolderViewContainer folder = (FolderViewContainer) l.first("UserFolderInfo");
		return ((IconView) l.firstIcon()).isTitleShown() == shown
				&& folder.getTitleView().isVisible() == shown;
	}
}
