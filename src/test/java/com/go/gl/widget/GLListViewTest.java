package com.go.gl.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.go.gl.view.GLContentView;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A GLListView in a focused window: rows recycle as it scrolls, a tap reaches the item click. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GLListViewTest {
	private static final int ROW = 100;
	private GLListView list;
	private final List<GLView> created = new ArrayList<GLView>();
	private final List<GLView> reused = new ArrayList<GLView>();

	/** 50 rows of 100 px; records the views it makes and the convertViews it is given. */
	private final GLBaseAdapter adapter = new GLBaseAdapter() {
		public int getCount() {
			return 50;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public GLView getView(int position, GLView convertView, GLViewGroup parent) {
			GLView row = convertView;
			if (row == null) {
				row = new GLView(parent.getContext());
				row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW));
				created.add(row);
			} else {
				reused.add(convertView);
			}
			row.setTag(position);
			return row;
		}
	};

	@Before
	public void setUp() {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		GLContentView host = new GLContentView(controller.get(), false);
		controller.get().setContentView(host, new FrameLayout.LayoutParams(200, 300));
		list = new GLListView(controller.get());
		list.setAdapter(adapter);
		host.setContentView(list);
		controller.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, 50, y, 0);
		list.dispatchTouchEvent(ev);
		ev.recycle();
	}

	@Test
	public void rowsAreRecycledAsTheListScrolls() {
		assertEquals(300, list.getHeight());
		assertEquals(3, list.getChildCount());
		touch(MotionEvent.ACTION_DOWN, 280);
		for (int y = 260; y >= 0; y -= 20) {
			touch(MotionEvent.ACTION_MOVE, y);
		}
		touch(MotionEvent.ACTION_CANCEL, 0);

		assertTrue(list.getFirstVisiblePosition() >= 2);
		assertEquals(list.getFirstVisiblePosition(), list.getChildAt(0).getTag());
		// rows that went off the top came back as convertView for the rows below
		assertTrue(reused.size() >= 2);
		assertTrue(created.containsAll(reused));
		assertTrue(created.size() <= 5);
	}

	@Test
	public void flingKeepsScrollingAfterTheFingerLifts() {
		long t = SystemClock.uptimeMillis();
		int[] ys = { 280, 240, 200, 160, 120 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			MotionEvent ev = MotionEvent.obtain(t, t + i * 10, action, 50, ys[i], 0);
			list.dispatchTouchEvent(ev);
			ev.recycle();
		}
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 120, 0);
		list.dispatchTouchEvent(up);
		int afterDrag = list.getFirstVisiblePosition();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));

		assertTrue(list.getFirstVisiblePosition() > afterDrag + 2);
		assertEquals(list.getFirstVisiblePosition(), list.getChildAt(0).getTag());
	}

	@Test
	public void wrapContentListIsAsTallAsItsRowsUpToTheLimit() {
		GLListView wrap = new GLListView(list.getContext());
		wrap.setAdapter(adapter);
		int width = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
		wrap.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertEquals(50 * ROW, wrap.getMeasuredHeight());
		wrap.measure(width, View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.AT_MOST));
		assertEquals(250, wrap.getMeasuredHeight());
	}

	@Test
	public void tapOnRowReachesItemClickListener() {
		final int[] clicked = { -1 };
		final GLView[] clickedView = { null };
		list.setOnItemClickListener((parent, view, position, id) -> {
			clicked[0] = position;
			clickedView[0] = view;
		});
		touch(MotionEvent.ACTION_DOWN, 150);
		touch(MotionEvent.ACTION_UP, 150);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, clicked[0]);
		assertEquals(list.getChildAt(1), clickedView[0]);
	}

	@Test
	public void heldPressOnRowReachesItemLongClickListener() {
		final int[] longClicked = { -1 };
		list.setOnItemLongClickListener((parent, view, position, id) -> {
			longClicked[0] = position;
			return true;
		});
		touch(MotionEvent.ACTION_DOWN, 250);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(
				ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 50));

		assertEquals(2, longClicked[0]);
	}
}
