/*
 * Fakes an installed theme app and checks that the launcher applies it when asked by intent.
 * installTheme builds a package file from the launcher's own compiled resources plus one asset. It
 * then registers the package with Robolectric's package manager, with an activity that answers the
 * theme action; it is public and static so the mix tests reuse it. The test hands the launcher a
 * new intent naming that package. It then checks the theme manager, the stored theme preference
 * and the icon text setting.
 */
package com.elrilia.nextlauncher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/** A theme app asks the launcher to apply it; its files re-skin the icons and it becomes the current theme. */
@RunWith(RobolectricTestRunner.class)
public class ThemeApplyTest {

	/** Installs a theme app whose package file holds the launcher's resource table and the given asset. */
	public static void installTheme(String pkgName, String asset, String xml) throws Exception {
		// A temporary file keeps separate calls from colliding; its prefix is the package name.
		File apk = File.createTempFile(pkgName, ".apk");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk));
				ZipInputStream in = new ZipInputStream(Files.newInputStream(Paths.get("target/resources.ap_")))) {
			// Each entry is copied under a fresh ZipEntry with the same name. The old entry's
			// sizes are not carried over, so the writer recomputes them.
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				out.putNextEntry(new ZipEntry(e.getName()));
				in.transferTo(out);
			}
			// The asset is written after all the copied entries. If its name already exists in the
			// resource file, putNextEntry throws ZipException for the duplicate entry.
			out.putNextEntry(new ZipEntry("assets/" + asset));
			out.write(xml.getBytes("UTF-8"));
		}
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = pkgName;
		pkg.applicationInfo = new ApplicationInfo();
		pkg.applicationInfo.packageName = pkgName;
		// sourceDir and publicSourceDir both point at the built file, so the package's resources
		// and assets are read from it.
		pkg.applicationInfo.sourceDir = apk.getPath();
		pkg.applicationInfo.publicSourceDir = apk.getPath();
		pkg.applicationInfo.nonLocalizedLabel = "Ocean";
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(pkg);
		ComponentName main = new ComponentName(pkgName, pkgName + ".Main");
		pm.addActivityIfNotPresent(main);
		// The action and the default category let an implicit query for the theme action find this
		// activity.
		IntentFilter filter = new IntentFilter("com.elrilia.nextlauncher.theme");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(main, filter);
	}

	@Test
	public void themeAppsIntentAppliesItsFiles() throws Exception {
		String pkg = "com.example.theme.ocean";
		installTheme(pkg, "appfilter.xml", "<resources><Image id=\"id_icon_camera\" img=\"ocean_camera\"/></resources>");
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class, home).setup();

		// The request is carried in the type and pkgname extras of a new intent. idleFor then runs
		// the main looper through 500 ms of its clock.
		launcher.newIntent(new Intent(Intent.ACTION_MAIN).putExtra("type", 1).putExtra("pkgname", pkg));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		ThemeManager themes = ThemeManager.getInstance();
		assertEquals(pkg, themes.currentTheme.getPackageName());
		// Exactly one icon drawable is loaded, keyed by the id of the asset's single Image
		// element.
		assertEquals(1, themes.appFilterTheme.iconDrawables.size());
		assertTrue(themes.appFilterTheme.iconDrawables.containsKey("id_icon_camera"));
		// The package is stored under a key equal to the preferences file name.
		assertEquals(pkg, RuntimeEnvironment.getApplication().getSharedPreferences("com.elrilia.nextlauncher.theme",
				Context.MODE_PRIVATE).getString("com.elrilia.nextlauncher.theme", null));
		assertEquals("theme", LauncherApplication.getPrefs().getDesktopPrefs().getIconTextString());
	}
}
