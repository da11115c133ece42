/*
 * Mounts the settings provider, then creates AppGameSettingActivity and checks that
 * modePreference's summary shows the mode name at index 2, the seeded value. Picking item 0
 * through ItemSelectListener updates both the summary and the activity's settings. The choice also
 * persists: a fresh TrafficSettings instance reads 0 back.
 */
package com.evrotia.go.gomarket.core.appgame.base.setting;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evrotia.go.gomarket.core.appgame.base.database.AppGameColumns;
import com.evrotia.go.gomarket.core.appgame.base.database.AppGameInsideNextLauncherContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The store settings screen shows the traffic-saving mode and saves a new pick. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppGameSettingActivityTest {

	@Test
	public void showsAndChangesTheMode() {
		Robolectric.setupContentProvider(AppGameInsideNextLauncherContentProvider.class,
				AppGameColumns.CONTENT_URI.getAuthority());
		// TrafficSettings keeps a static instance; releasing it before the activity is created
		// makes the activity read the mode from the newly mounted provider rather than from an
		// instance left over by another test.
		TrafficSettings.releaseInstance();
		AppGameSettingActivity activity = Robolectric.buildActivity(AppGameSettingActivity.class).create().get();
		String[] names = activity.getResources().getStringArray(com.evrotia.res.DrawableIds.modeNames);
		assertEquals(names[2], activity.modePreference.getSummary());

		// The dialog is opened first, as a user would, and then the listener is called directly
		// with position 0 instead of a real click.
		activity.showDialog(1);
		new ItemSelectListener(activity, names).onItemClick(null, null, 0, 0);
		assertEquals(names[0], activity.modePreference.getSummary());
		assertEquals(0, activity.settings.getMode());
		// Releasing again makes getInstance build a new instance, so the 0 read next comes from
		// storage rather than from the object the activity changed.
		TrafficSettings.releaseInstance();
		assertEquals(0, TrafficSettings.getInstance(RuntimeEnvironment.getApplication()).getMode());
	}
}
