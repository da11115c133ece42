/*
 * Opens the about screen and taps its site row, expecting a VIEW intent for the vendor page. It
 * then registers one activity that accepts plain-text ACTION_SEND and taps share, expecting a
 * dialog instead of a started activity.
 */
package com.elrilia.nextlauncher.preference.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.elrilia.nextlauncher.os.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 21: the about screen opens its links and shares through the launcher's own chooser. */
@RunWith(RobolectricTestRunner.class)
public class DeskSettingAboutActivityTest {

	@Test
	public void linksAndShare() throws Exception {
		DeskSettingAboutActivity about =
				Robolectric.buildActivity(DeskSettingAboutActivity.class).setup().get();

		about.findViewById(R.id.copyright_info_item).performClick();
		Intent site = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.vendor.example", site.getDataString());

		// Implicit intents resolve only to filters that include CATEGORY_DEFAULT, so the filter
		// carries it along with the text/plain type, which gives the share query one target to
		// list.
		ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Share");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		shadowOf(about.getPackageManager()).addActivityIfNotPresent(mail);
		shadowOf(about.getPackageManager()).addIntentFilterForActivity(mail, filter);
		about.findViewById(R.id.share_app_item).performClick();
		// The share tap is judged by the latest dialog shown, which is the launcher's chooser.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
