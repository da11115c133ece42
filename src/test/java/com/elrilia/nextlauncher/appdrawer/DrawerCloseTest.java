/*
 * Checks the ways out of the drawer and out of its preview mode. Back is fed to the activity as a
 * DOWN and UP pair, or the bottom buttons get finger taps, followed by enough idling for the
 * change to finish before visibility is read. Each case then proves the drawer or the home screen
 * still responds.
 */
package com.elrilia.nextlauncher.appdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.elrilia.nextlauncher.Launched;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Back key closes the open drawer, and the home screen's dock shows again. */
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
	 * The drawer's three bottom buttons lie apart, each taking its own tap: the options button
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

		// The drawer is taken again from tapAppsEntry's result rather than kept from before it
		// closed.
		drawer = tapAppsEntry();
		tapMiddle(drawer.toPreviewButton);
		assertTrue(drawer.preview.isVisible());
		assertTrue(drawer.allAppsView.isVisible());
		// Entering preview leaves the options menu closed and keeps the grid visible beside the
		// preview.
		assertFalse(drawer.isOptionsShown());
	}

	/**
	 * Back in the drawer's 3-D mode (its preview of the home screens) leaves that mode: the
	 * drawer stays open, its buttons take their taps and a tap on an app starts it.
	 */
	@Test
	public void backLeavesThePreviewModeAndTheDrawerWorksAgain() throws Exception {
		install(notes, "Notes", 0L);
		NewAppdrawer3D drawer = openDrawer();
		tapMiddle(drawer.toPreviewButton);
		// The drawer's in3DMode field is read directly: set on entering the preview, cleared by
		// Back.
		assertEquals(true, Launched.field(drawer, "in3DMode"));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(1500);
		assertEquals(false, Launched.field(drawer, "in3DMode"));
		assertFalse(drawer.preview.isVisible());
		assertTrue(drawer.isVisible());

		tapMiddle(drawer.moreOptionsButton);
		assertTrue(drawer.isOptionsShown());
		tapMiddle(drawer.moreOptionsButton);
		assertFalse(drawer.isOptionsShown());
		// The app tap comes after the options menu is shut again, so it proves taps reach the grid
		// rather than the menu.
		tapMiddle(viewOf(drawer.allAppsView, notes));
		idle(1000);
		assertEquals(notes, shadowOf(activity).getNextStartedActivity().getComponent());
	}
}
