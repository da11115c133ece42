/*
 * Resizes a placed widget through WidgetZoomLayer. The workspace's private menu handler is called
 * with item 105 and the widget, which must show page 15, the zoom layer. Touch events sent to the
 * layer pull its bottom-right handle one and a half cells up and left. The workspace turns the
 * layer's cell size into a span, and the close button saves it. The test passes when that span
 * differs from the start and the workspace table holds a row for the widget's id with it.
 */
package com.elrilia.nextlauncher.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.elrilia.data.ItemInfo;
import com.elrilia.data.uri.WorkspaceUri;
import com.elrilia.nextlauncher.Launched;
import com.go.gl.view.GLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Resizing a widget: "edit" in the widget's menu opens the zoom layer; dragging its
 * bottom-right handle and closing it saves the widget's new span.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetZoomJobTest {

	@Test
	public void resizeThroughTheHandlesSavesTheWidgetsSpan() throws Exception {
		Launched l = new Launched();
		GLView widget = l.placeWidget(new ComponentName("org.example.clock", "org.example.clock.ClockWidget"));
		assertNotNull(widget);
		ItemInfo info = (ItemInfo) widget.getTag();
		// The span is kept from before the resize, for the change check and the failure message.
		int spanX = info.spanX;
		int spanY = info.spanY;

		// Calls the handler directly by reflection, with the widget as its target, in place of a
		// tap in the widget's menu.
		Launched.call(Launched.field(l.workspace, "menuHandler"), "onItemSelected", 105, widget);
		Launched.settle();
		assertTrue(l.activity.isPageVisible(15));
		WidgetZoomLayer layer = (WidgetZoomLayer) Launched.field(l.activity, "widgetZoomLayer");
		Rect handle = new Rect();
		((GLView) Launched.field(layer, "bottomRightHandle")).getGlobalVisibleRect(handle);
		// For example, with a cellWidth of 160 the pull is 160 * 3 / 2 = 240 px on both axes, in
		// integer arithmetic.
		int cell = WorkspaceMetrics.getInstance(l.activity).cellWidth;
		long now = SystemClock.uptimeMillis();
		// the handle is pulled one cell and a half left and up: the widget shrinks
		layer.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, handle.centerX(), handle.centerY(), 0));
		// Events go straight to the layer's onTouchEvent, which bypasses window dispatch. The
		// start is the centre of the handle's global visible rect.
		layer.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, handle.centerX() - cell * 3 / 2,
				handle.centerY() - cell * 3 / 2, 0));
		layer.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, handle.centerX() - cell * 3 / 2,
				handle.centerY() - cell * 3 / 2, 0));
		// Read before the close: the layer's cellWidth and cellHeight after the drag, converted by
		// the workspace, give the span the saved row must carry.
		int[] span = l.workspace.getSpanForSize((Integer) Launched.field(layer, "cellWidth"),
				(Integer) Launched.field(layer, "cellHeight"));
		layer.onClick((GLView) Launched.field(layer, "closeButton"));
		Launched.settle();
		// Flushed after settling, so the row count below runs after the close has saved its
		// change.
		Launched.flush();

		// The message lists both spans, the widget's position and size, and the cell width, so a
		// failure shows why no change happened.
		assertTrue(spanX + "x" + spanY + " -> " + span[0] + "x" + span[1] + " at " + widget.getLeft() + "," + widget.getTop()
				+ " " + widget.getWidth() + "x" + widget.getHeight() + " cell " + cell, span[0] != spanX || span[1] != spanY);
		// The row is matched on id and both span columns at once, so it counts only if the new
		// span was actually saved.
		assertEquals(1, l.rows(WorkspaceUri.uri, "id=? and spanX=? and spanY=?", String.valueOf(info.id),
				String.valueOf(span[0]), String.valueOf(span[1])));
	}
}
