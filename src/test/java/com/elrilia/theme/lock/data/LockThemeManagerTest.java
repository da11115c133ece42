/*
 * Installs two bare packages, one named as a lock-screen theme and one ordinary, then checks what
 * LockThemeManager reports. Only the first may appear in getThemeNames, and the ordinary one must
 * have no theme bean. getInstance is called twice with the same context, and both calls see the
 * same installed state.
 */
package com.elrilia.theme.lock.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Lock-screen theme packages on the device are found and listed; other packages are not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockThemeManagerTest {

	/**
	 * Registers a package with a name only and no ApplicationInfo, so the manager is tested on the
	 * package name alone.
	 */
	private static void install(Context context, String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	@Test
	public void installedLockThemesAreListed() {
		Context context = RuntimeEnvironment.getApplication();
		install(context, "com.evrotia.goscreenlock.theme.ocean");
		install(context, "com.example.notes");

		Map<String, String> names = LockThemeManager.getInstance(context).getThemeNames();
		// Exactly one entry: the notes package must be left out entirely, not listed with a null
		// name.
		assertEquals(1, names.size());
		assertNotNull(names.get("com.evrotia.goscreenlock.theme.ocean"));
		// Asking for a bean by a package that is not a lock theme gives null rather than an empty
		// bean.
		assertNull(LockThemeManager.getInstance(context).getThemeBean("com.example.notes"));
	}
}
