package com.elrilia.nextlauncher.appdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J10: an app installed while the drawer is open, or before it was ever opened, joins its grid. */
@RunWith(RobolectricTestRunner.class)
public class DrawerFollowsInstallTest extends DrawerJobTestBase {

	@Test
	public void newInstallJoinsTheOpenDrawer() throws Exception {
		NewAppdrawer3D drawer = openDrawer();
		assertEquals(-1, indexOf(drawer.allAppsView, notes));

		install(notes, "Notes", 0L);
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.notes")));
		for (int i = 0; i < 50 && indexOf(drawer.allAppsView, notes) < 0; i++) {
			idle(200);
		}
		assertTrue(indexOf(drawer.allAppsView, notes) >= 0);
	}

	@Test
	public void installBeforeTheDrawerWasOpenedJoinsIt() throws Exception {
		ComponentName maps = new ComponentName("org.example.maps", "org.example.maps.Main");
		activity = new com.elrilia.nextlauncher.Launched().activity;
		install(maps, "Maps", 0L);
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.maps")));
		idle(1000);
		activity.handleCommand(2, false, (Object[]) null);
		NewAppdrawer3D drawer = (NewAppdrawer3D) activity.getScreenView(2);
		for (int i = 0; i < 50 && indexOf(drawer.allAppsView, maps) < 0; i++) {
			idle(200);
		}
		assertTrue(indexOf(drawer.allAppsView, maps) >= 0);
	}
}
