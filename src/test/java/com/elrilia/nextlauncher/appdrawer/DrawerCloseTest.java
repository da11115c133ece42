package com.elrilia.nextlauncher.appdrawer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the Back key closes the open drawer, and the home screen's dock shows again. */
@RunWith(RobolectricTestRunner.class)
public class DrawerCloseTest extends DrawerJobTestBase {

	@Test
	public void backClosesTheDrawer() throws Exception {
		NewAppdrawer3D drawer = openDrawer();
		assertTrue(drawer.isVisible());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(1500);
		assertFalse(drawer.isVisible());
		assertTrue(activity.isPageVisible(5));
	}

	/**
	 * J1: the drawer's three bottom buttons lie apart, each taking its own tap: the options button
	 * shows and hides its menu, the home button closes the drawer, the preview button tilts the
	 * grid back behind the home screens.
	 */
	@Test
	public void eachBottomButtonTakesItsOwnTap() throws Exception {
		NewAppdrawer3D drawer = openDrawer();
		tapMiddle(drawer.moreOptionsButton);
		assertTrue(drawer.isOptionsShown());
		tapMiddle(drawer.moreOptionsButton);
		assertFalse(drawer.isOptionsShown());
		tapMiddle(drawer.toWorkspaceButton);
		assertFalse(drawer.isVisible());

		drawer = tapAppsEntry();
		tapMiddle(drawer.toPreviewButton);
		assertTrue(drawer.preview.isVisible());
		assertTrue(drawer.allAppsView.isVisible());
		assertFalse(drawer.isOptionsShown());
	}
}
