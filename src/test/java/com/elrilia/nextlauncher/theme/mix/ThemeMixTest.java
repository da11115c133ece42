/*
 * Covers theme mixing, where a part of the look comes from another theme package. The first test
 * turns mixing on through the menu action, picks the fake theme for the dock from the mix dialog,
 * and ends the mix by broadcast. The second stores an icon mix before the launcher starts and
 * removes an app that sits in a folder. It then changes the theme package and waits until the
 * folder's last shortcut gets a new icon object. Both use ThemeApplyTest.installTheme for the fake
 * package and idle the main looper so that posted work runs.
 */
package com.elrilia.nextlauncher.theme.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;
import com.elrilia.framework.ThemeManager;
import com.elrilia.nextlauncher.Launched;
import com.elrilia.nextlauncher.LauncherActivity;
import com.elrilia.nextlauncher.folder.FolderJobsTest;
import com.elrilia.nextlauncher.indicator.MenuActionHandler;
import com.elrilia.nextlauncher.indicator.SmartMenu;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.theme.ThemeApplyTest;
import com.elrilia.theme.Theme;
import com.go.gl.view.GLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Theme mix takes the dock from another theme; the notification's exit ends the mix. */
@RunWith(RobolectricTestRunner.class)
public class ThemeMixTest {

	@Test
	public void dockFromAnotherThemeThenExit() throws Exception {
		String pkg = "com.example.theme.ocean";
		ThemeApplyTest.installTheme(pkg, "themecfg.xml", "<theme/>");
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, home).setup().get();

		MenuActionHandler.performAction(launcher, SmartMenu.ACTION_MIXTHEME);
		ThemeMixController mix = ThemeMixController.getInstance();
		assertTrue(mix.isEnabled());
		NotificationManager nm = (NotificationManager) launcher.getSystemService(NotificationManager.class);
		// Turning the mix on also posts notification 1888, checked here by id.
		assertNotNull(shadowOf(nm).getNotification(1888));

		mix.showMixDialog(launcher, ThemeMixController.MixType.dock);
		GridView themes = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.theme_list);
		// Every adapter entry whose package equals pkg is clicked, with null as the view and the
		// position as the id.
		for (int i = 0; i < themes.getAdapter().getCount(); i++) {
			if (pkg.equals(((Theme) themes.getAdapter().getItem(i)).getPackageName())) {
				themes.performItemClick(null, i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Once the click's work has run, the chosen package is stored under mix_dock.
		assertEquals(pkg, ThemeManager.getInstance().getMixSettings().get("mix_dock"));

		// The exit broadcast turns mixing off once the looper has run.
		launcher.sendBroadcast(new Intent("com.action.EXITMIXTHEME"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(mix.isEnabled());
	}

	/**
	 * The mixed-in icon theme is applied again when a theme package changes: a desktop folder
	 * still holding an uninstalled app reloads the icons of its other apps.
	 */
	@Test
	@Config(application = FolderJobsTest.WithApps.class)
	public void iconMixReachesAFolderHoldingAnUninstalledApp() throws Exception {
		String pkg = "com.elrilia.nextlauncher.theme.ocean";
		// The icon mix is written with commit, which is synchronous, before the launcher exists,
		// so its first load already sees it.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.elrilia.nextlauncher.theme", 0).edit()
				.putString("mix_icon", pkg).commit();
		Launched l = new Launched();
		// Up to 100 idle rounds wait for the folder to appear, in case the desktop is still
		// loading after setup.
		for (int i = 0; i < 100 && l.first("UserFolderInfo") == null; i++) {
			Launched.idle();
		}
		// The folder's info is taken before the app is removed, so the same object is checked
		// afterwards.
		UserFolderInfo folder = (UserFolderInfo) l.first("UserFolderInfo").getTag();
		shadowOf(l.activity.getPackageManager()).deletePackage("com.google.android.gm");
		// The package is deleted first, so a lookup made while the broadcast is handled no longer
		// finds it.
		l.activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.google.android.gm")));
		Launched.flush();
		l.workspace.setCurrentScreen(folder.screenIndex);
		// The folder is opened on its own screen, and it must still be visible at the end.
		l.first("UserFolderInfo").performClick();
		Launched.settle();
		// The folder's last shortcut is the one watched, and its current icon object is kept so it
		// can be compared by identity.
		ShortcutInfo last = (ShortcutInfo) folder.contents.get(folder.contents.size() - 1);
		Object icon = last.getIcon();

		ThemeApplyTest.installTheme(pkg, "appdrawable.xml", "<resources></resources>");
		l.activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:" + pkg)));
		// the theme is read on a worker thread: waited for, bounded, as a loaded machine needs
		for (int i = 0; i < 200 && last.getIcon() == icon; i++) {
			// Polls up to 200 times with 20 ms sleeps, about four seconds, and stops as soon as
			// the icon object differs.
			Launched.flush();
			Thread.sleep(20);
		}
		// The removed app's shortcut is still first in the folder, so the reload happened on a
		// folder that still held it.
		assertEquals("com.google.android.gm", ((ShortcutInfo) folder.contents.get(0)).intent.getComponent().getPackageName());
		// assertNotSame compares identity, so it passes only when the shortcut holds a new icon
		// object.
		assertNotSame(icon, last.getIcon());
		assertTrue(((GLView) l.part("userFolderDialog")).isVisible());
	}
}
