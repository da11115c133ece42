/*
 * Feeds synthetic touch gestures to a ScreenScroller set up with three screens 480 wide and checks
 * which screen it settles on. drag sends a down, moves every stepMs and an up one step later, then
 * advances the main looper in 20 ms steps and calls computeScrollOffset until the scroller
 * finishes, at most 100 times. All events of a gesture share downTime, and the listener only
 * records the screen given to onScrollFinish. Slow drags settle by distance against half a screen
 * (240); fast ones move on even when shorter.
 */
package com.go.gl.scroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** ScreenScroller settles on a screen when the finger is lifted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenScrollerTest {
	/**
	 * Screens passed to onScrollFinish, in order; the tests read the latest one.
	 */
	private final List<Integer> finished = new ArrayList<Integer>();
	private ScreenScroller scroller;
	/**
	 * Reset at the start of every drag so all events of one gesture share a down time.
	 */
	private long downTime;

	@Before
	public void setUp() {
		ScreenScrollerListener listener = new ScreenScrollerListener() {
			public ScreenScroller getScreenScroller() {
				return scroller;
			}

			public void setScreenScroller(ScreenScroller s) {
			}

			public void onFlingIntercepted() {
			}

			public void onScrollStart() {
			}

			public void onFlingStart() {
			}

			public void onScrollChanged(int newScroll, int oldScroll) {
			}

			public void onScreenChanged(int newScreen, int oldScreen) {
			}

			public void onScrollFinish(int currentScreen) {
				finished.add(currentScreen);
			}
		};
		// The scroller is created with the listener, whose getScreenScroller returns this field.
		scroller = new ScreenScroller(RuntimeEnvironment.getApplication(), listener);
		scroller.setScreenSize(480, 800);
		scroller.setScreenCount(3);
	}

	/** Sends a drag from x0 to x1 in steps of dx, one step every stepMs, then lifts the finger. */
	private void drag(int x0, int x1, int dx, int stepMs) {
		downTime = SystemClock.uptimeMillis();
		long time = downTime;
		touch(MotionEvent.ACTION_DOWN, time, x0);
		// The loop condition follows the sign of dx, so the same loop serves leftward and
		// rightward drags and includes x1 when the steps land on it.
		for (int x = x0 + dx; dx < 0 ? x >= x1 : x <= x1; x += dx) {
			time += stepMs;
			touch(MotionEvent.ACTION_MOVE, time, x);
		}
		// The finger lifts at x1 one step after the last move.
		touch(MotionEvent.ACTION_UP, time + stepMs, x1);
		// computeScrollOffset advances the settle animation while the looper time moves on; 100
		// rounds give it about 2 seconds.
		for (int i = 0; i < 100 && !scroller.isFinished(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			scroller.computeScrollOffset();
		}
	}

	private void touch(int action, long time, int x) {
		// Every event uses y 300 and no meta state, so only x and timing vary.
		MotionEvent ev = MotionEvent.obtain(downTime, time, action, x, 300, 0);
		scroller.onTouchEvent(ev, action);
		ev.recycle();
	}

	@Test
	public void slowDragPastHalfAScreenSettlesOnTheNextScreen() {
		// 400 → 100 moves 300 px left in 15 px steps every 100 ms (150 px/s), beyond half of 480,
		// so the scroller settles on screen 1 at scroll 480.
		drag(400, 100, -15, 100);
		assertEquals(1, scroller.getCurrentScreen());
		assertEquals(480, scroller.getScroll());
		assertEquals(1, (int) finished.get(finished.size() - 1));
	}

	@Test
	public void slowDragShortOfHalfAScreenGoesBack() {
		// 400 → 250 moves only 150 px at the same slow pace, short of 240, so it springs back to
		// screen 0.
		drag(400, 250, -15, 100);
		assertTrue(scroller.isFinished());
		assertEquals(0, scroller.getCurrentScreen());
		assertEquals(0, scroller.getScroll());
	}

	@Test
	public void flingGoesOnToTheNextScreen() {
		// 400 → 340 is only 60 px, but 20 px every 10 ms (2000 px/s) counts as a fling and still
		// reaches screen 1.
		drag(400, 340, -20, 10);
		assertEquals(1, scroller.getCurrentScreen());
		assertEquals(480, scroller.getScroll());

		// The same fast 60 px to the right from screen 1 flings back to screen 0.
		drag(100, 160, 20, 10);
		assertEquals(0, scroller.getCurrentScreen());
	}
}
