/*
 * Checks that the theme manager lists an installed theme app and that a tap on it opens its
 * details. openInstalledThemes registers a package whose main activity answers the theme action,
 * starts the launcher from HOME, then starts the manager on its installed tab. listedThemeView
 * polls the list for a view tagged with a Theme of that package. Both tests use that path; the
 * second follows the tap into ThemeDetailActivity and compares the theme it holds.
 */
package com.elrilia.nextlauncher.themeManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.elrilia.nextlauncher.LauncherActivity;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.theme.Theme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/** The theme manager opened from the launcher (dock's "local themes") lists installed theme apps; a tap opens one's details. */
@RunWith(RobolectricTestRunner.class)
public class ThemeManageActivityTest {

	/**
	 * The theme app's main activity. Its package name is the key both tests match the listing and
	 * the details screen on.
	 */
	private final ComponentName theme = new ComponentName("com.example.theme.ocean", "com.example.theme.ocean.Main");

	@Test
	public void installedThemeAppIsListed() throws Exception {
		// A null result means the polling in listedThemeView ran through all its rounds without
		// finding the theme.
		assertTrue(listedThemeView(openInstalledThemes()) != null);
	}

	/** From its start: a tap on the listed theme opens its details. */
	@Test
	public void tapOnAThemeOpensItsDetails() throws Exception {
		ThemeManageActivity manager = openInstalledThemes();
		listedThemeView(manager).performClick();
		// Robolectric records started activities rather than running them. So the details Intent
		// is taken from the manager's shadow and started by hand below.
		Intent details = shadowOf(manager).getNextStartedActivity();
		assertEquals(ThemeDetailActivity.class.getName(), details.getComponent().getClassName());
		ThemeDetailActivity activity = Robolectric.buildActivity(ThemeDetailActivity.class, details).setup().get();
		// The details screen must resolve the same package that was tapped, read from its theme
		// field.
		assertEquals(theme.getPackageName(), activity.theme.getPackageName());
	}

	/** Installs a theme app, starts the launcher from HOME and the theme manager on its "installed" tab, as the dock does. */
	private ThemeManageActivity openInstalledThemes() {
		// A bare package with a label, so the manager has a name to show for it.
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = theme.getPackageName();
		pkg.applicationInfo = new ApplicationInfo();
		pkg.applicationInfo.packageName = theme.getPackageName();
		pkg.applicationInfo.nonLocalizedLabel = "Ocean";
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(pkg);
		// The activity must exist before an intent filter can be attached to it on the shadow.
		pm.addActivityIfNotPresent(theme);
		IntentFilter filter = new IntentFilter("com.elrilia.nextlauncher.theme");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// The filter pairs the theme action with CATEGORY_DEFAULT, which implicit activity
		// resolution requires, so an intent for that action resolves to this package.
		pm.addIntentFilterForActivity(theme, filter);

		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, home).setup().get();
		// The extra key is used exactly as written; its value 2 opens the manager on the tab the
		// helper's comment calls "installed".
		Intent local = new Intent(launcher, ThemeManageActivity.class).putExtra("android.intent.extra.entey.ID", 2);
		return Robolectric.buildActivity(ThemeManageActivity.class, local).setup().get();
	}

	/** Waits (bounded) for the theme's view in the shown list. */
	private View listedThemeView(ThemeManageActivity manager) throws Exception {
		ThemeListView list = (ThemeListView) manager.findViewById(R.id.theme_list);
		// Up to 100 rounds, each advancing the main looper 100 ms and sleeping 20 ms of real time
		// for any background loading. The worst case is 10 s of fake time and 2 s of real time.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			for (int row = 0; row < list.getChildCount(); row++) {
				View item = list.getChildAt(row);
				// Only ItemThemeScanView rows are searched, through the instanceof test in the
				// loop condition. Each row holds several theme views, so the inner loop walks its
				// children.
				for (int k = 0; item instanceof ItemThemeScanView && k < ((ItemThemeScanView) item).getChildCount(); k++) {
					View view = ((ItemThemeScanView) item).getChildAt(k);
					// Matching on the tag's package rather than on a position keeps the lookup
					// independent of how many themes a row or the list holds.
					if (view.getTag() instanceof Theme && theme.getPackageName().equals(((Theme) view.getTag()).getPackageName())) {
						return view;
					}
				}
			}
		}
		// Reached only after every round failed.
		return null;
	}
}
