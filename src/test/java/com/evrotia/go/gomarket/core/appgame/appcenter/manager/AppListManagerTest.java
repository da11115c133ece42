/*
 * Checks, under Robolectric, that AppListManager builds its list from the package manager. Three
 * packages are registered on the shadow package manager, the list is requested through a callback,
 * and the test pumps the main looper until a result arrives. It then checks the result's order,
 * its headers and what it leaves out.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.evrotia.go.gomarket.core.appgame.appcenter.bean.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppListManagerTest {

	/** Installed user apps are listed A-Z under letter headers; system apps are left out. */
	@Test
	public void installedAppsAreListedByName() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		install(app, "com.example.zeta", "Zeta", 0);
		install(app, "com.example.alpha", "Alpha", 0);
		// FLAG_SYSTEM marks this package as one that must not appear, which the last assertion
		// checks.
		install(app, "com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
		// Collects every callback, so the size check below proves the callback fired exactly once.
		final List<AppListResult> results = new ArrayList<AppListResult>();

		AppListManager.getInstance(app).getAppList(new ResultListener() {
			@Override
			public void onResultReady(AppListResult result) {
				results.add(result);
			}
		});
		// The result arrives asynchronously, so this polls up to 100 times with 20 ms sleeps,
		// about 2 s in all. Idling the main looper runs any posted callback; if none arrives, the
		// size assertion fails.
		for (int i = 0; i < 100 && results.isEmpty(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}

		assertEquals(1, results.size());
		List<String> titles = new ArrayList<String>();
		for (Object o : results.get(0).apps) {
			AppInfo info = (AppInfo) o;
			// Entries with appType 1 are wrapped in brackets so headers and app titles can be told
			// apart in one joined string, e.g. "[A], Alpha, [Z], Zeta".
			titles.add(info.appType == 1 ? "[" + info.title + "]" : info.title);
		}
		String list = String.join(", ", titles);
		assertEquals(2, results.get(0).sortMode);
		assertTrue(list, list.contains("[A], Alpha"));
		assertTrue(list, list.contains("[Z], Zeta"));
		assertTrue(list, list.indexOf("Alpha") < list.indexOf("Zeta"));
		assertFalse(list, list.contains("System"));
	}

	/**
	 * Flags of 0 register a user app, and nonLocalizedLabel supplies the title the list sorts on.
	 */
	private static void install(Application app, String pkg, String label, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		shadowOf(app.getPackageManager()).installPackage(info);
	}
}
