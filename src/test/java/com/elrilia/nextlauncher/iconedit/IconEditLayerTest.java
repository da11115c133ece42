/*
 * Opens the real LauncherActivity as a home screen and shows its icon edit layer. It drags the
 * size slider to the right, saves, and checks that the desktop profile's icon size equals the
 * default app icon size scaled by the slider's percent. The main looper is advanced 500 ms after
 * showing and again after saving, so posted work finishes before views are measured or the
 * preferences are read.
 */
package com.elrilia.nextlauncher.iconedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherActivity;
import com.elrilia.nextlauncher.os.R;
import com.elrilia.nextlauncher.pref.screen.DesktopPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The icon edit layer's size slider, saved with OK, becomes the global icon size. */
@RunWith(RobolectricTestRunner.class)
public class IconEditLayerTest {

	@Test
	public void enlargedIconSizeIsSaved() throws Exception {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, home).setup().get();
		IconEditLayer layer = launcher.getIconEditLayer();
		layer.show();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		// The slider is taken as the layer's third child. If the layer's child order changes, this
		// cast breaks.
		IconSizeEditView size = (IconSizeEditView) layer.getChildAt(2);
		long now = SystemClock.uptimeMillis();
		size.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 10, 0));
		// The finger moves a quarter of the slider's width from x = 0. The only check is that the
		// percent ends up above 100.
		size.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, size.getWidth() / 4f, 10, 0));
		assertTrue(size.getPercent() > 100);
		layer.saveIcons();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		DesktopPrefs prefs = LauncherApplication.getPreferences().fetchProfileSettings();
		int defaultSize = launcher.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
		// Example: a default of 48 px and a percent of 125 give round(48 × 125 / 100f) = 60, which
		// is the size the profile must hold.
		assertEquals(Math.round(defaultSize * size.getPercent() / 100f), prefs.getIconSize());
	}
}
