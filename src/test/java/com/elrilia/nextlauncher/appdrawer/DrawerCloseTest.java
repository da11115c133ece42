package com.elrilia.nextlauncher.appdrawer;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: a drawer opened without animation closes through the launcher's close command. */
@RunWith(RobolectricTestRunner.class)
public class DrawerCloseTest extends DrawerJobTestBase {

	@Test
	public void drawerOpenedWithoutAnimationCloses() throws Exception {
		NewAppdrawer3D drawer = openDrawer();
		activity.handleCommand(1, false, (Object[]) null);
		idle(1000);
		assertFalse(drawer.isVisible());
	}
}
