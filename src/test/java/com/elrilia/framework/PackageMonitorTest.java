/*
 * Sends PACKAGE_ADDED and PACKAGE_REMOVED broadcasts for a package known to the shadow package
 * manager. It then polls the model's app list until that list does or does not contain the
 * package. contains walks a copy of getAppWidgets and matches on the package of each intent's
 * component, skipping items that have no intent or no component.
 */
package com.elrilia.framework;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;

import com.elrilia.data.ShortcutInfo;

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

	/** Waits (up to 10 s) for the "launcher-loader" thread to bring the drawer list to the wanted state. */
	private static boolean listed(String pkg, boolean wanted) throws Exception {
		// 500 rounds of 20 ms give the 10 s limit. The loop stops early once contains matches
		// wanted, and the final state is returned either way for the caller to assert.
		for (int i = 0; i < 500 && contains(pkg) != wanted; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return contains(pkg);
	}

	private static boolean contains(String pkg) {
		// The list is copied first because the loader thread may change it while it is walked.
		for (Object o : new ArrayList<Object>(LauncherApplication.getModel().getAppWidgets())) {
			ShortcutInfo info = (ShortcutInfo) o;
			if (info.intent != null && info.intent.getComponent() != null
					&& pkg.equals(info.intent.getComponent().getPackageName())) {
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
		assertTrue(listed("com.example.notes", true));

		// The package leaves the package manager before the broadcast, so it is no longer reported
		// when the removal is handled.
		shadowOf(app.getPackageManager()).removePackage("com.example.notes");
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
		assertFalse(listed("com.example.notes", false));
	}
}
