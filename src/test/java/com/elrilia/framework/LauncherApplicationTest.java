/*
 * Checks that the application Robolectric creates from the manifest is LauncherApplication and
 * that getInstance returns that same object. Each static getter must return a non-null part after
 * onCreate has run.
 */
package com.elrilia.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The manifest's application class starts and its onCreate chain leaves every part in place. The
 * launcher's classes are reached by name so this test compiles while they are left out of the build.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherApplicationTest {

	@Test
	public void applicationStartsAndOffersItsParts() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Class<?> cls = app.getClass();
		assertEquals("com.elrilia.framework.LauncherApplication", cls.getName());
		assertSame(app, cls.getMethod("getInstance").invoke(null));
		for (String getter : new String[] { "getPrefs", "getAppModel", "getModel", "getIconModel",
				"getDockModel", "getGowidgetManager", "getThemeManager", "getLauncherDatabase",
				"getRecentAppManager" }) {
			// The getter's name is the assertion message, so a failure names the part that was
			// null.
			assertNotNull(getter, cls.getMethod(getter).invoke(null));
		}
		// It is invoked with the app as receiver rather than null, so the call works whether or
		// not the method is static.
		assertNotNull(cls.getMethod("getWallpaperManager").invoke(app));
	}
}
