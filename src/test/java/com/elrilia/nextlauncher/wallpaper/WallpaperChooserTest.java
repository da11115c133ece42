package com.elrilia.nextlauncher.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.elrilia.nextlauncher.LauncherActivity;
import com.elrilia.nextlauncher.os.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** J18: a wallpaper picked in the chooser is set through WallpaperManager, two screens wide. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperChooserTest {

	@Test
	public void chosenWallpaperIsSetTwoScreensWide() throws Exception {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, home).setup().get();
		WallpaperChooser chooser = Robolectric.buildActivity(WallpaperChooser.class,
				new Intent(Intent.ACTION_SET_WALLPAPER)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		chooser.findViewById(R.id.set).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		Bitmap set = shadowOf(WallpaperManager.getInstance(launcher)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		int width = launcher.getResources().getDisplayMetrics().widthPixels;
		assertEquals(2 * width, set.getWidth());
		assertTrue(chooser.isFinishing());
	}
}
