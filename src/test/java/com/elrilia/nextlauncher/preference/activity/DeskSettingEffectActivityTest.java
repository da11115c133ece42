/*
 * Taps the desktop transition row, builds EffectPreviewActivity from the intent that row started
 * for result, and taps a grid cell. It checks that the preview finishes with the effect type both
 * in its result and in the layout settings.
 */
package com.elrilia.nextlauncher.preference.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.os.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 16: the desktop transition row opens its preview, where a single effect is picked and stored. */
@RunWith(RobolectricTestRunner.class)
public class DeskSettingEffectActivityTest {

	@Test
	public void pickedTransitionIsStored() {
		DeskSettingEffectActivity effects =
				Robolectric.buildActivity(DeskSettingEffectActivity.class).setup().get();
		// The preview must be started for result under request code 1200.
		effects.findViewById(R.id.desktop_transition).performClick();
		ShadowActivity.IntentForResult preview = shadowOf(effects).getNextStartedActivityForResult();
		assertEquals(1200, preview.requestCode);

		EffectPreviewActivity activity =
				Robolectric.buildActivity(EffectPreviewActivity.class, preview.intent).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		shadowOf(grid).populateItems();
		// Tapping grid position 3 is expected to give type 22 both in the effect_screen_type extra
		// and in the stored layout settings; the extra is read with a default of 0, so a missing
		// extra fails.
		shadowOf(grid).performItemClick(3);

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(22, shadowOf(activity).getResultIntent().getIntExtra("effect_screen_type", 0));
		assertEquals(22, LauncherApplication.getPrefs().fetchLayoutSettings().getEffectorType());
	}
}
