/*
 * Drives the screen preview of a started launcher through touches, keys and direct calls. It
 * counts workspace children and the rows behind the screen content URI, to see that adds and
 * deletes reach both the views and the database. tap sends a down and an up to the launcher's
 * window at the same point, with the up 50 ms after the down. settle and flush run after each
 * step, before the checks read state.
 */
package com.elrilia.nextlauncher.preview;

import static com.elrilia.nextlauncher.Launched.flush;
import static com.elrilia.nextlauncher.Launched.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.elrilia.data.uri.ScreenUri;
import com.elrilia.nextlauncher.Launched;
import com.elrilia.nextlauncher.dock.Dock;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The screen preview from the launcher's start: it opens, adds a screen on a tap of its add
 * strip and deletes an empty one with their rows, and leaving it jumps to the screen it shows;
 * opened from the menu and left with Back, it leaves the home screen shown, its icons launching on
 * a tap; slid in by the dock and left with Back, it shows the screen it was opened from.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewJobsTest {

	@Test
	public void previewAddsAndDeletesScreensAndJumpsToOne() throws Exception {
		Launched l = new Launched();
		// Both counts are taken first and every later check is relative to them, so the test holds
		// whatever the default layout contains.
		int screens = l.workspace.getChildCount();
		int rows = l.rows(ScreenUri.uri, null);
		// The command opens the preview, as the visibility check after settle confirms.
		l.activity.handleCommand(3, false);
		settle();
		Preview preview = (Preview) l.part("preview");
		assertTrue(preview.isVisible());

		// a tap on the middle of the add strip under the card, above the raised dock
		assertTrue(preview.addScreenRect.height() > 12);
		// The strip must be more than 12 px high, so its centre is a real target inside it.
		tap(l, preview.addScreenRect.exactCenterX(), preview.addScreenRect.exactCenterY());
		flush();
		assertEquals(screens + 1, l.workspace.getChildCount());
		// Both the view count and the stored rows grow by one.
		assertEquals(rows + 1, l.rows(ScreenUri.uri, null));

		// the added screen is empty, so it goes without a confirm
		preview.setCurrentScreen(screens);
		// The index screens equals the old count, which is the last position, where the added
		// screen sits.
		preview.deleteScreen();
		flush();
		assertEquals(screens, l.workspace.getChildCount());
		assertEquals(rows, l.rows(ScreenUri.uri, null));

		// Screen 1 is chosen before exiting, and exitPreview must leave the workspace on it.
		preview.setCurrentScreen(1);
		preview.exitPreview();
		settle();
		assertFalse(preview.isVisible());
		assertEquals(1, l.workspace.getCurrentScreen());
	}

	/** A finger's touch of the launcher's window, t ms from now. */
	private static void touch(Launched l, int action, float x, float y, long t) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time differ by t, so the up in tap arrives 50 ms after its down.
		l.activity.dispatchTouchEvent(MotionEvent.obtain(now, now + t, action, x, y, 0));
	}

	private static void tap(Launched l, float x, float y) {
		touch(l, MotionEvent.ACTION_DOWN, x, y, 0);
		touch(l, MotionEvent.ACTION_UP, x, y, 50);
		settle();
	}

	@Test
	public void backFromThePreviewTheDockSlidInShowsTheScreenItWasOpenedFrom() throws Exception {
		Launched l = new Launched();
		int screen = l.workspace.getCurrentScreen();
		// a finger slides the dock slowly up: the preview comes in with the raised dock
		Rect band = ((Dock) l.part("dock")).getDockBounds();
		// Starts at the dock's centre. Moves i = 1 to 8 rise 8 px each, reaching 64 px up. The up
		// at i = 9 stays at min(9, 8) × 8 = 64 px.
		for (int i = 0; i <= 9; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 9 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			touch(l, action, band.centerX(), band.centerY() - Math.min(i, 8) * 8, 0);
			// idle after each event lets the dock act between moves instead of getting the whole
			// drag at once.
			Launched.idle();
		}
		settle();
		Preview preview = (Preview) l.part("preview");
		assertTrue(preview.isVisible());
		// Both the down and the up of Back are sent, making a full key press.
		l.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		l.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
		assertFalse(preview.isVisible());
		// Back from a preview opened by the dock must return to the screen that was current before
		// the drag.
		assertEquals(screen, l.workspace.getCurrentScreen());
	}

	@Test
	public void afterThePreviewATappedIconLaunches() throws Exception {
		Launched l = new Launched();
		GLView top = l.activity.getContentGlView();
		// an app of one's own, its shortcut put on the showing screen
		Launched.install("org.example.notes");
		// The shortcut arrives by the install broadcast, with a name and a launch intent for the
		// installed package; flush lets it be added.
		l.activity.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Notes")
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent().setClassName("org.example.notes",
						"org.example.notes.Main")));
		flush();
		GLViewGroup screen = (GLViewGroup) l.workspace.getChildAt(l.workspace.getCurrentScreen());
		// The last child of the current screen is taken as the shortcut just added.
		GLView icon = screen.getChildAt(screen.getChildCount() - 1);
		// the menu key's menu, its "Screens" item tapped at its centre, opens the preview
		l.activity.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, null);
		settle();
		GLViewGroup panel = (GLViewGroup) ((GLViewGroup) l.part("menuContainer")).getChildAt(0);
		// The menu panel's third child is tapped at its centre, in window coordinates from
		// getLocationInContainer.
		GLView screens = panel.getChildAt(2);
		int[] at = new int[2];
		Launched.call(top, "getLocationInContainer", screens, at);
		tap(l, at[0] + screens.getWidth() / 2f, at[1] + screens.getHeight() / 2f);
		Preview preview = (Preview) l.part("preview");
		assertTrue(preview.isVisible());
		// Back leaves it
		for (int i = 0; i < 2 && preview.isVisible(); i++) {
			// Back is pressed at most twice, stopping as soon as the preview is gone.
			l.activity.onBackPressed();
			settle();
		}
		assertFalse(preview.isVisible());
		// a tap on the icon (its name, below the top band) starts its app
		Launched.call(top, "getLocationInContainer", icon, at);
		// For an icon 100 px tall, the tap lands 75 px below its top.
		tap(l, at[0] + icon.getWidth() / 2f, at[1] + icon.getHeight() * 3 / 4f);
		Intent started = shadowOf(l.activity).getNextStartedActivity();
		// A null intent gives null instead of a NullPointerException, so a missed launch fails as
		// an inequality that shows the expected class.
		assertEquals("org.example.notes.Main", started == null ? null : started.getComponent().getClassName());
	}
}
