package com.elrilia.nextlauncher.appdrawer;

import static org.junit.Assert.assertEquals;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.PreferenceDataManager;
import com.elrilia.nextlauncher.pref.screen.DesktopPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J9: the drawer applies its saved background (a lost file falls back to none) and a swipe up docks it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerAppearanceTest extends DrawerJobTestBase {

	@Test
	public void backgroundAndDockModeApply() throws Exception {
		PreferenceDataManager prefs = LauncherApplication.getPreferences();
		DesktopPrefs desktop = prefs.fetchProfileSettings();
		desktop.setAppDrawerBackground(2);
		desktop.setAppDrawerBackgroundPath("/sdcard/NextLauncher_Data/lost.png");
		prefs.updateProfileSettings(desktop);

		NewAppdrawer3D drawer = openDrawer();
		assertEquals(0, prefs.fetchProfileSettings().getAppDrawerBackground());
		assertEquals(activity.getString(R.string.appdrawer_bg_path_lost), ShadowToast.getTextOfLatestToast());

		boolean docked = drawer.isDockMode();
		drawer.onSwipeUp();
		idle(1000);
		assertEquals(!docked, drawer.isDockMode());
		assertEquals(!docked, prefs.fetchWidgetSettings().isAppDrawerDock());
	}
}
