package com.elrilia.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Installing and removing an app reaches the model through the package monitor: the app joins the
 * drawer's list and leaves it again.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageMonitorTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private List<?> apps() throws Exception {
		// the change is applied on the "launcher-loader" thread; wait until it has run
		Object model = app.getClass().getMethod("getModel").invoke(null);
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return (List<?>) model.getClass().getMethod("getAppWidgets").invoke(model);
	}

	private static boolean contains(List<?> apps, String pkg) throws Exception {
		for (Object info : apps) {
			Intent intent = (Intent) info.getClass().getField("intent").get(info);
			if (intent != null && intent.getComponent() != null && pkg.equals(intent.getComponent().getPackageName())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void addedAndRemovedAppsUpdateTheDrawerList() throws Exception {
		ComponentName main = new ComponentName("com.example.notes", "com.example.notes.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
		assertTrue(contains(apps(), "com.example.notes"));

		shadowOf(app.getPackageManager()).removePackage("com.example.notes");
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
		assertEquals(false, contains(apps(), "com.example.notes"));
	}
}
