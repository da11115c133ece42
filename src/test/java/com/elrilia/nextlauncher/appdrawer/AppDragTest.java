package com.elrilia.nextlauncher.appdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.elrilia.nextlauncher.drag.DragController;
import com.go.gl.view.GLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J7: the first long-press on an app only marks the guide as seen; the next one picks the app up
 * for dragging, and releasing it over the open drawer ends the drag in the drawer's grid.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDragTest extends DrawerJobTestBase {

	private void touch(int action, float[] at) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0], at[1], 0));
	}

	@Test
	public void secondLongPressPicksTheAppUpAndTheGridTakesTheDrop() throws Exception {
		install(notes, "Notes", 0L);
		AllAppsSlidingView grid = openDrawer().allAppsView;
		GLView icon = viewOf(grid, notes);
		int[] loc = new int[2];
		icon.getLocationInWindow(loc);
		float[] at = {loc[0] + icon.getWidth() / 2f, loc[1] + icon.getHeight() / 2f};

		touch(MotionEvent.ACTION_DOWN, at);
		idle(1000);
		assertEquals(0, grid.getState());
		touch(MotionEvent.ACTION_UP, at);
		idle(300);

		touch(MotionEvent.ACTION_DOWN, at);
		idle(1000);
		assertEquals(7, grid.getState());
		DragController drag = grid.dropTarget;
		assertTrue(drag.isDragging());
		assertEquals(icon.getTag(), drag.getDragInfo());

		// released over the open drawer, the drop goes to the grid, which ends its drag
		float[] over = {at[0] + icon.getWidth(), at[1]};
		touch(MotionEvent.ACTION_MOVE, over);
		idle(500);
		touch(MotionEvent.ACTION_UP, over);
		idle(1500);
		assertEquals(0, grid.getState());
		assertTrue(indexOf(grid, notes) >= 0);
	}
}
