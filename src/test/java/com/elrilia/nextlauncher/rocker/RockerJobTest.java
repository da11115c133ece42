/*
 * Drives the icon rotation tool of a started launcher with touches on its top view. A long press
 * opens the icon's pop-up menu, and a tap on the item tagged 121 shows the rocker container. A
 * drag across the rocker changes the icon info's angle, and a tap away hides the rocker. The final
 * check reads the icon's workspace row through the content resolver, so the angle must have been
 * stored as well as changed in memory. Each view is looked up only after the step before has
 * opened it.
 */
package com.elrilia.nextlauncher.rocker;

import static com.elrilia.nextlauncher.Launched.flush;
import static com.elrilia.nextlauncher.Launched.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.elrilia.data.ItemInfo;
import com.elrilia.data.uri.WorkspaceUri;
import com.elrilia.nextlauncher.Launched;
import com.elrilia.nextlauncher.os.R;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rocker from the icon menu: a drag on its rim turns the icon, and a tap beside it puts
 * it away, leaving the icon shown and its angle saved.
 */
@RunWith(RobolectricTestRunner.class)
public class RockerJobTest {

	private static void touch(GLView top, int action, float x, float y) {
		// down time and event time are equal. Each event is recycled after dispatch, which returns
		// it to MotionEvent's pool.
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
		top.dispatchTouchEvent(ev);
		ev.recycle();
	}

	@Test
	public void rockerTurnsTheIconAndPutAwayLeavesItShownWithItsAngle() throws Exception {
		Launched l = new Launched();
		GLView top = l.activity.getContentGlView();
		GLView icon = l.firstIcon();
		ItemInfo info = (ItemInfo) icon.getTag();
		// The icon's screen is made current so the icon is on the shown screen and touches reach
		// it.
		l.workspace.setCurrentScreen(info.screenIndex);
		settle();
		// a long press on the middle of the icon's picture, the finger held still, opens its menu
		int[] at = new int[2];
		Launched.call(top, "getLocationInContainer", icon, at);
		float x = at[0] + icon.getWidth() / 2f;
		// One third of the way down the icon lands on its picture rather than its label.
		float y = at[1] + icon.getHeight() / 3f;
		touch(top, MotionEvent.ACTION_DOWN, x, y);
		settle();
		// A MOVE at the same point keeps the finger still, so the press stays a long press until
		// the up.
		touch(top, MotionEvent.ACTION_MOVE, x, y);
		touch(top, MotionEvent.ACTION_UP, x, y);
		settle();
		// the rocker item of the ring is tapped at its centre
		GLViewGroup menu = (GLViewGroup) top.findViewById(R.id.popup_menu);
		// The ring's items are inside the second child of the menu's first child.
		GLViewGroup items = (GLViewGroup) ((GLViewGroup) menu.getChildAt(0)).getChildAt(1);
		GLView item = null;
		for (int i = 0; i < items.getChildCount(); i++) {
			// Keeps the last child whose tag equals 121; item stays null if no child has that tag.
			item = Integer.valueOf(121).equals(items.getChildAt(i).getTag()) ? items.getChildAt(i) : item;
		}
		Launched.call(top, "getLocationInContainer", item, at);
		touch(top, MotionEvent.ACTION_DOWN, at[0] + item.getWidth() / 2f, at[1] + item.getHeight() / 2f);
		touch(top, MotionEvent.ACTION_UP, at[0] + item.getWidth() / 2f, at[1] + item.getHeight() / 2f);
		settle();
		RockerContainer container = l.activity.getRockerContainer();
		assertTrue(container.isShowing());
		// a drag from the rocker's top rim to its right one turns the icon a quarter
		Rocker rocker = (Rocker) container.getChildAt(0);
		Launched.call(top, "getLocationInContainer", rocker, at);
		int w = rocker.getWidth();
		int h = rocker.getHeight();
		// Goes down 1 px inside the top edge at mid width, then moves to 1 px inside the right
		// edge at mid height. That is about 90 degrees around the centre, more than the 45
		// asserted.
		touch(top, MotionEvent.ACTION_DOWN, at[0] + w / 2f, at[1] + 1);
		touch(top, MotionEvent.ACTION_MOVE, at[0] + w - 1, at[1] + h / 2f);
		touch(top, MotionEvent.ACTION_UP, at[0] + w - 1, at[1] + h / 2f);
		// The absolute value is used, so either turning direction passes; the angle itself is the
		// failure message.
		assertTrue(String.valueOf(info.angle), Math.abs(info.angle) > 45);
		// a tap beside the rocker puts it away
		float bx = at[0] + w / 2f < top.getWidth() / 2f ? top.getWidth() - 8 : 8;
		// The tap goes 8 px from the top, 8 px in from the side farther from the rocker's centre.
		// For a rocker centred at x 200 on a view 720 px wide, 200 < 360, so bx is 712.
		touch(top, MotionEvent.ACTION_DOWN, bx, 8);
		touch(top, MotionEvent.ACTION_UP, bx, 8);
		settle();
		flush();
		assertFalse(container.isShowing());
		assertEquals(GLView.VISIBLE, icon.getVisibility());
		Cursor c = l.activity.getContentResolver().query(WorkspaceUri.uri, null, "id=?",
				new String[] { String.valueOf(info.id) }, null);
		assertTrue(c.moveToFirst());
		// The stored angle and the in-memory angle must agree within 0.01.
		assertTrue(Math.abs(c.getFloat(c.getColumnIndex("angle")) - info.angle) < 0.01f);
		c.close();
	}
}
