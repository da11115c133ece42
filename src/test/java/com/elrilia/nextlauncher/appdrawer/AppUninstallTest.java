package com.elrilia.nextlauncher.appdrawer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elrilia.nextlauncher.os.R;
import com.go.gl.view.GLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J8: in edit mode the badge of an app asks the system to uninstall it. */
@RunWith(RobolectricTestRunner.class)
public class AppUninstallTest extends DrawerJobTestBase {

	@Test
	public void uninstallBadgeAsksTheSystem() throws Exception {
		install(notes, "Notes", 0L);
		NewAppdrawer3D drawer = openDrawer();
		drawer.enterEditMode();
		idle(500);
		GLView icon = viewOf(drawer.allAppsView, notes);
		tap(drawer.allAppsView, icon);
		idle(500);
		icon.findViewById(R.id.multmodel).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, started.getAction());
		assertEquals("package:org.example.notes", started.getDataString());
	}
}
