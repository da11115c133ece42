/*
 * Starts the launcher, then calls MenuActionHandler.performAction directly with two smart-menu
 * actions. The theme-mix action must turn ThemeMixController on and leave a notification posted
 * under id 1888. The strength-effect action must invert the screen settings' isStrengthEffect
 * value.
 */
package com.elrilia.nextlauncher.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.Launched;
import com.elrilia.nextlauncher.theme.mix.ThemeMixController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The smart-indicator menu's actions in the started launcher: theme mix goes on with its
 * notification, and the strength effect setting flips.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartMenuActionsTest {

	@Test
	public void themeMixGoesOnWithItsNoticeAndStrengthEffectFlips() throws Exception {
		Launched l = new Launched();
		MenuActionHandler.performAction(l.activity, SmartMenu.ACTION_MIXTHEME);
		assertTrue(ThemeMixController.getInstance().isEnabled());
		NotificationManager nm = (NotificationManager) l.activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The shadow NotificationManager keeps posted notifications by id, so null here means
		// nothing was posted under 1888.
		assertNotNull(shadowOf(nm).getNotification(1888));

		// The value is read first, so the test holds for either starting setting. One action call
		// must flip it, for example from false to true.
		boolean strength = LauncherApplication.getPrefs().getScreenSettings().isStrengthEffect();
		MenuActionHandler.performAction(l.activity, SmartMenu.ACTION_STRENGTH_EFFECT);
		assertEquals(!strength, LauncherApplication.getPrefs().getScreenSettings().isStrengthEffect());
	}
}
