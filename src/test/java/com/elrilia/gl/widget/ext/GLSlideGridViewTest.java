/*
 * Lays out a 4 by 2 paged grid of 20 adapter items in a 400 by 200 box. It checks the page count
 * and one item's position, then checks that a tap on page 1 reports that item to the click
 * listener. Config sets a plain Application, so the launcher's application class does not start
 * for this view test.
 */
package com.elrilia.gl.widget.ext;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.go.gl.widget.GLBaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A paged grid lays its items out page by page and a tap on the shown page clicks its item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GLSlideGridViewTest {

	@Test
	public void tapOnSecondPageClicksItsItem() {
		Context ctx = RuntimeEnvironment.getApplication();
		GLSlideGridView grid = new GLSlideGridView(ctx);
		grid.setNumColumns(4);
		grid.setNumRows(2);
		grid.setListAdapter(new GLBaseAdapter() {
			public int getCount() {
				return 20;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public GLView getView(int position, GLView convertView, GLViewGroup parent) {
				return convertView != null ? convertView : new GLView(parent.getContext());
			}
		});
		final int[] clicked = { -1 };
		grid.setOnItemClickListener((parent, view, position, id) -> clicked[0] = position);
		grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 400, 200);

		// Each cell is 400/4 = 100 wide and 200/2 = 100 tall, and a page holds 8 items, so 20
		// items need 3 pages. Item 13 is index 5 on page 1, so its left is one page width plus one
		// column, 400 + 100 = 500, and its top is one row, 100.
		assertEquals(3, grid.getPageCount());
		// item 13: page 1, row 1, column 1
		assertEquals(500, grid.getChildViewAt(13).getLeft());
		assertEquals(100, grid.getChildViewAt(13).getTop());

		grid.getScreenScroller().setCurrentScreen(1);
		assertEquals(1, grid.currentScreen);
		long now = SystemClock.uptimeMillis();
		// With page 1 shown, the point (150, 150) falls in column 1, row 1 of that page, which is
		// item 8 + 4 + 1 = 13.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 150, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 150, 150, 0);
		grid.dispatchTouchEvent(down);
		grid.dispatchTouchEvent(up);
		assertEquals(13, clicked[0]);
	}
}
