package com.elrilia.nextlauncher.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RemoteViews;

import com.elrilia.framework.DeskAppProvider;
import com.elrilia.nextlauncher.Launched;
import com.elrilia.nextlauncher.LauncherActivity;
import com.elrilia.nextlauncher.LauncherAppWidgetInfo;
import com.elrilia.nextlauncher.drag.DragController;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A placed app widget (the launcher's own, which opens the home screen) takes a tap on its own
 * view; a long press on it still lifts it for dragging.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTouchJobTest {

	/**
	 * Placement, the provider update, the tap and the long press all run on one Launched instance,
	 * so the widget's position carries through.
	 */
	@Test
	public void aTapReachesThePlacedWidgetAndALongPressCarriesIt() throws Exception {
		Launched l = new Launched();
		AppWidgetManager widgets = AppWidgetManager.getInstance(l.activity);
		// Places the launcher's own DeskAppProvider widget, the one whose view starts the home
		// screen.
		GLView widget = l.placeWidget(new ComponentName(l.activity, DeskAppProvider.class));
		// The placed view's tag carries the widget id the host allocated. The provider is updated
		// under that id so its views belong to this widget.
		int id = ((LauncherAppWidgetInfo) widget.getTag()).widgetId;
		// the system's part: the provider makes the widget's views, which reach the launcher's host view
		new DeskAppProvider().onUpdate(l.activity, widgets, new int[] { id });
		// Reads, by reflection, the RemoteViews the provider sent, from the shadow's widgetInfos
		// map keyed by the id. Robolectric keeps them there rather than pushing them to the
		// launcher's host view, so the next step applies them by hand.
		RemoteViews views = (RemoteViews) Launched.field(((Map<?, ?>) Launched.field(shadowOf(widgets), "widgetInfos")).get(id),
				"lastRemoteViews");
		((AppWidgetHostView) ((GLViewWrapper) widget).getView()).updateAppWidget(views);
		// Settling lets the applied views lay out inside the host view before any touch.
		Launched.settle();

		// below the indicator's band, which covers the top row's upper part
		float[] at = l.point(widget, widget.getHeight() * 3 / 4f);
		// The point sits three quarters down the widget's height, below the indicator band over
		// the top row's upper part. A touch in that band would not reach the widget.
		l.tap(at);
		Intent started = shadowOf(l.activity).getNextStartedActivity();
		// The widget's tap must start LauncherActivity itself with the HOME category.
		assertEquals(new ComponentName(l.activity, LauncherActivity.class), started.getComponent());
		assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
		// the launcher is already on top: the system pauses it, hands it the intent and resumes it
		l.controller.pause().newIntent(started).resume();
		// Settles after the pause, new-intent and resume cycle, so anything it triggered ends
		// before the long press begins.
		Launched.settle();

		// a finger held on it lifts it for dragging; letting go taps nothing
		shadowOf(l.activity).clearNextStartedActivities();
		// The widget's point is read again rather than reused, so it follows the widget wherever
		// the new-intent cycle left it. The HOME start was cleared just above, so the final check
		// sees only starts from this press.
		at = l.point(widget, widget.getHeight() * 3 / 4f);
		float x = at[0];
		float y = at[1];
		l.touch(MotionEvent.ACTION_DOWN, x, y);
		// Runs the main looper 100 ms past the long-press timeout with the finger down, so the
		// posted long press fires and lifts the widget.
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		DragController drag = (DragController) l.part("dragController");
		assertTrue(drag.isDragging());
		// The one-pixel move before the release goes through the drag's move handling rather than
		// ending on a stationary touch.
		l.touch(MotionEvent.ACTION_MOVE, x + 1, y);
		l.touch(MotionEvent.ACTION_UP, x + 1, y);
		Launched.settle();
		// Dropping the dragged widget must not count as a tap, so nothing is started.
		assertNull(shadowOf(l.activity).getNextStartedActivity());
	}
}
