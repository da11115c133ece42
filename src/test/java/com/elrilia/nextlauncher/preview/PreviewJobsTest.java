package com.elrilia.nextlauncher.preview;

import static com.elrilia.nextlauncher.Launched.flush;
import static com.elrilia.nextlauncher.Launched.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrilia.data.uri.ScreenUri;
import com.elrilia.nextlauncher.Launched;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The screen preview from the launcher's start (J13): it opens, adds a screen and deletes an empty
 * one with their rows, and leaving it jumps to the screen it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewJobsTest {

	@Test
	public void previewAddsAndDeletesScreensAndJumpsToOne() throws Exception {
		Launched l = new Launched();
		int screens = l.workspace.getChildCount();
		int rows = l.rows(ScreenUri.uri, null);
		l.activity.handleCommand(3, false);
		settle();
		Preview preview = (Preview) l.part("preview");
		assertTrue(preview.isVisible());

		preview.addScreen();
		flush();
		assertEquals(screens + 1, l.workspace.getChildCount());
		assertEquals(rows + 1, l.rows(ScreenUri.uri, null));

		// the added screen is empty, so it goes without a confirm
		preview.setCurrentScreen(screens);
		preview.deleteScreen();
		flush();
		assertEquals(screens, l.workspace.getChildCount());
		assertEquals(rows, l.rows(ScreenUri.uri, null));

		preview.setCurrentScreen(1);
		preview.exitPreview();
		settle();
		assertFalse(preview.isVisible());
		assertEquals(1, l.workspace.getCurrentScreen());
	}
}
