/*
 * Starts the launcher and waits until the one-time DEFAULT_SORT step has run. It then checks that
 * GuidePrefs reports that step off and that the launcher's preferences file stores false for it.
 * FIRST_LONG_CLICK, whose step has not run yet, must still read as on.
 */
package com.elrilia.nextlauncher.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrilia.nextlauncher.Launched;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The first-use steps from the launcher's start: each one-time flag is on until its step has
 * been done once, and then stays off in the launcher's preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideJobsTest {

	@Test
	public void firstUseStepIsDoneOnceAndRemembered() throws Exception {
		Launched l = new Launched();
		SharedPreferences stored = l.activity.getSharedPreferences("com.elrilia.nextlauncher.os",
				Context.MODE_PRIVATE);
		GuidePrefs guides = GuidePrefs.getInstance(l.activity);
		// the drawer's first load of the apps sorts them by name, once; it ends on the model's thread
		for (int i = 0; i < 100 && guides.isEnabled("DEFAULT_SORT"); i++) {
			// Each round flushes pending launcher work and sleeps 20 ms, so the wait is capped
			// near 100 × 20 ms = 2 s plus flush time. After the cap, the assertions below decide
			// the result.
			Launched.flush();
			Thread.sleep(20);
		}
		assertFalse(guides.isEnabled("DEFAULT_SORT"));
		// The default of true means a missing key would read as on, so this passes only if false
		// was actually written.
		assertFalse(stored.getBoolean("DEFAULT_SORT", true));
		// the drawer's long-press guide is still to come
		assertTrue(guides.isEnabled("FIRST_LONG_CLICK"));
	}
}
