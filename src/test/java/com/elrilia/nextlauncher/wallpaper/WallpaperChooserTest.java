/*
 * Follows the wallpaper path from the launcher's menu. It opens the options panel on a running
 * launcher and presses the first item of the GL menu container with real touch events. It then
 * reads the ACTION_CHOOSER intent recorded on the application. The launcher's WallpaperChooser
 * must be among the activities resolving the chooser's inner intent. Started with that intent and
 * sent a press on its set button, it must return RESULT_OK, finish, and leave a system wallpaper
 * twice the display's shorter side wide. NATIVE graphics gives real bitmaps whose sizes can be
 * read.
 */
package com.elrilia.nextlauncher.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.elrilia.nextlauncher.Launched;
import com.elrilia.nextlauncher.os.R;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The launcher menu's Wallpapers item offers the launcher's own wallpaper chooser; a
 * wallpaper set there is set through WallpaperManager, two upright screens wide.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperChooserTest {

	/**
	 * Dispatches a down and an up at the same window point, 50 ms apart. That is well under the
	 * long-press timeout, so the activity's touch path sees a tap.
	 */
	private static void press(Activity activity, float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void menuWallpapersOffersTheLaunchersChooserWhichSetsTheWallpaper() throws Exception {
		Launched l = new Launched();
		// the menu key
		l.activity.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, null);
		Launched.settle();
		// The first child of the container's first group is taken as the Wallpapers item, so this
		// lookup relies on that item coming first.
		GLView wallpapers = ((GLViewGroup) ((GLViewGroup) l.part("menuContainer")).getChildAt(0)).getChildAt(0);
		int[] at = new int[2];
		// Window coordinates, because the events are dispatched through the activity's window.
		wallpapers.getLocationInWindow(at);
		// The press lands at the item's centre: its window position plus half its width and
		// height.
		press(l.activity, at[0] + wallpapers.getWidth() / 2f, at[1] + wallpapers.getHeight() / 2f);
		Launched.settle();

		// the system's chooser lists the activities that answer the launcher's request
		Intent chooser = shadowOf(l.activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		ResolveInfo offered = null;
		// Resolves the inner intent as the system chooser would and keeps the entry whose class is
		// WallpaperChooser. If several match, the last one wins.
		for (ResolveInfo info : l.activity.getPackageManager().queryIntentActivities(pick, 0)) {
			if (info.activityInfo.name.equals(WallpaperChooser.class.getName())) {
				offered = info;
			}
		}
		// Fails if the launcher's chooser does not answer the request at all.
		assertTrue(offered != null);

		// the user picks the launcher's chooser, then taps "set"
		WallpaperChooser picked = Robolectric.buildActivity(WallpaperChooser.class,
				new Intent(pick).setClassName(offered.activityInfo.packageName, offered.activityInfo.name)).setup().get();
		// Settles after the chooser started with an explicit copy of the request, so its layout is
		// done before the set button's place is read.
		Launched.settle();
		View set = picked.findViewById(R.id.set);
		set.getLocationInWindow(at);
		press(picked, at[0] + set.getWidth() / 2f, at[1] + set.getHeight() / 2f);
		Launched.settle();

		assertEquals(Activity.RESULT_OK, shadowOf(picked).getResultCode());
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(l.activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		// two upright screens wide, whichever way the display is turned
		android.util.DisplayMetrics screen = l.activity.getResources().getDisplayMetrics();
		// With a 1280x720 display the shorter side is 720, so the expected width is 1440. A
		// 720x1280 display gives the same 1440.
		assertEquals(2 * Math.min(screen.widthPixels, screen.heightPixels), wallpaper.getWidth());
		// Setting the wallpaper must also close the chooser.
		assertTrue(picked.isFinishing());
	}
}
