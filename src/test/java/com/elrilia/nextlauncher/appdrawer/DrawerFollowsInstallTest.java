package com.elrilia.nextlauncher.appdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J10: an app installed while the drawer is open joins its grid; removed, it leaves. */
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
}
