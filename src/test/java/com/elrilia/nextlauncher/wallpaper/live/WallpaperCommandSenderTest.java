/*
 * Checks that WallpaperCommandSender.send turns its arguments into one wallpaper command on
 * WallpaperManager. The action string passes through unchanged, and the fifth argument arrives as
 * the "key_touch_offset_x" extra. A plain Activity and Application are used, so no launcher state
 * is involved.
 */
package com.elrilia.nextlauncher.wallpaper.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.util.List;

/** The launcher tells the live wallpaper that it became visible, as a wallpaper command. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WallpaperCommandSenderTest {

	@Test
	public void visibilityReachesTheWallpaperAsACommand() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Of the numeric arguments, only the 2 is asserted below; the -1, -1 and 0 are not
		// checked.
		WallpaperCommandSender.send(activity, "launcher_visible", -1, -1, 2, 0);

		List<ShadowWallpaperManager.WallpaperCommandRecord> records =
				shadowOf(WallpaperManager.getInstance(activity)).getWallpaperCommandRecords();
		// Exactly one command: the send must not post more than one record.
		assertEquals(1, records.size());
		assertEquals("launcher_visible", records.get(0).action);
		assertEquals(2, records.get(0).extras.getInt("key_touch_offset_x"));
	}
}
