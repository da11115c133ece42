/*
 * Builds the desk widget through Robolectric's shadow widget manager, finds its tappable view,
 * clicks it and checks that the launcher activity starts with the home category. The provider
 * class is loaded by name and narrowed with asSubclass, so a class that does not extend
 * AppWidgetProvider fails with ClassCastException before any widget is made.
 */
package com.elrilia.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.view.View;

import com.elrilia.nextlauncher.os.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The desk widget gets its layout, and tapping it opens the launcher as the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeskAppProviderTest {

	@Test
	public void widgetShowsItsLayoutAndItsTapStartsTheLauncher() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Class<? extends AppWidgetProvider> provider = Class.forName("com.elrilia.framework.DeskAppProvider")
				.asSubclass(AppWidgetProvider.class);
		int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(provider, R.layout.desk_widget_layout);
		View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
		// The inflated root may itself carry the desk_widget id, so the root is checked before its
		// children are searched.
		View target = view.getId() == R.id.desk_widget ? view : view.findViewById(R.id.desk_widget);
		assertNotNull(target);

		target.performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertNotNull(started);
		assertEquals("com.elrilia.nextlauncher.LauncherActivity", started.getComponent().getClassName());
		assertEquals(true, started.hasCategory(Intent.CATEGORY_HOME));
	}
}
