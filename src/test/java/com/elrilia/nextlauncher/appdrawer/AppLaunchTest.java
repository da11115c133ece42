package com.elrilia.nextlauncher.appdrawer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2: tapping an app in the drawer starts it after the icon's click effect. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest extends DrawerJobTestBase {

	@Test
	public void tappingAnAppStartsIt() throws Exception {
		install(notes, "Notes", 0L);
		AllAppsSlidingView grid = openDrawer().allAppsView;
		tap(grid, viewOf(grid, notes));
		idle(2000);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(notes, started.getComponent());
	}
}
