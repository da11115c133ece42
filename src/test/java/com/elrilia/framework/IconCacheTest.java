/*
 * Registers a launchable activity with the shadow package manager, then reaches the application's
 * icon model and its methods by reflection to check caching. Two lookups of the same intent must
 * return the same Bitmap, and after removeIcon a new one must be built.
 */
package com.elrilia.framework;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The icon cache builds an app's icon from the package manager once and keeps it until the
 * component is removed from the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class IconCacheTest {

	@Test
	public void iconsAreCachedUntilRemoved() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// Both the activity and its MAIN/LAUNCHER filter are registered, so the package manager
		// can resolve the launch intent and supply an icon for it.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, filter);

		// getIconModel is invoked with a null receiver, so it must be static.
		Object cache = app.getClass().getMethod("getIconModel").invoke(null);
		java.lang.reflect.Method forIntent = cache.getClass().getMethod("getIconForIntent", Intent.class);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(notes);

		Bitmap first = (Bitmap) forIntent.invoke(cache, launch);
		assertNotNull(first);
		assertSame(first, forIntent.invoke(cache, launch));

		cache.getClass().getMethod("removeIcon", ComponentName.class).invoke(cache, notes);
		Bitmap again = (Bitmap) forIntent.invoke(cache, launch);
		assertNotNull(again);
		assertNotSame(first, again);
	}
}
