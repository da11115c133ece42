package com.elrilia.nextlauncher.themeManager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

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

/** J13: the theme manager opened from the launcher (dock's "local themes") lists installed theme apps. */
@RunWith(RobolectricTestRunner.class)
public class ThemeManageActivityTest {

	@Test
	public void installedThemeAppIsListed() throws Exception {
		ComponentName theme = new ComponentName("com.example.theme.ocean", "com.example.theme.ocean.Main");
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = theme.getPackageName();
		pkg.applicationInfo = new ApplicationInfo();
		pkg.applicationInfo.packageName = theme.getPackageName();
		pkg.applicationInfo.nonLocalizedLabel = "Ocean";
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(pkg);
		pm.addActivityIfNotPresent(theme);
		IntentFilter filter = new IntentFilter("com.elrilia.nextlauncher.theme");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(theme, filter);

		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, home).setup().get();
		Intent local = new Intent(launcher, ThemeManageActivity.class).putExtra("android.intent.extra.entey.ID", 2);
		ThemeManageActivity manager = Robolectric.buildActivity(ThemeManageActivity.class, local).setup().get();
		ThemeListView list = (ThemeListView) manager.findViewById(R.id.theme_list);
		boolean listed = false;
		for (int i = 0; i < 100 && !listed; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			for (int row = 0; list.getThemeAdapter() != null && row < list.getThemeAdapter().getCount(); row++) {
				Object item = list.getThemeAdapter().getItem(row);
				for (Object t : item instanceof Theme[] ? (Theme[]) item : new Theme[0]) {
					listed |= theme.getPackageName().equals(((Theme) t).getPackageName());
				}
			}
		}
		assertTrue(listed);
	}
}
