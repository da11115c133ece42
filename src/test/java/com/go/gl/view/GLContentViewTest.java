package com.go.gl.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.go.gl.animation.AlphaAnimation;
import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A GL view tree hosted in a GLContentView: touch reaches the views, frames run the animations. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GLContentViewTest {
	private GLContentView host;
	private GLView button;
	private int clicks;
	private int longClicks;

	@Before
	public void setUp() {
		Context ctx = RuntimeEnvironment.getApplication();
		host = new GLContentView(ctx, false);
		GLFrameLayout root = new GLFrameLayout(ctx);
		button = new GLView(ctx);
		root.addView(button, new FrameLayout.LayoutParams(50, 40, Gravity.CENTER));
		button.setOnClickListener(v -> clicks++);
		button.setOnLongClickListener(v -> {
			longClicks++;
			return true;
		});
		host.setContentView(root);
		host.layout(0, 0, 200, 100);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
		host.dispatchTouchEvent(ev);
		ev.recycle();
	}

	@Test
	public void tapOnViewReachesItsClickListener() {
		assertEquals(75, button.getLeft());
		assertEquals(30, button.getTop());
		touch(MotionEvent.ACTION_DOWN, 100, 50);
		touch(MotionEvent.ACTION_UP, 100, 50);
		assertEquals(1, clicks);
		assertEquals(0, longClicks);
	}

	@Test
	public void tapOutsideViewIsNotAClick() {
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_UP, 10, 10);
		assertEquals(0, clicks);
	}

	@Test
	public void longPressReachesLongClickListenerAndSuppressesClick() {
		touch(MotionEvent.ACTION_DOWN, 100, 50);
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 10, TimeUnit.MILLISECONDS);
		assertEquals(1, longClicks);
		touch(MotionEvent.ACTION_UP, 100, 50);
		assertEquals(0, clicks);
	}

	@Test
	public void animationEndsInDrawPassAfterItsDuration() {
		final int[] ends = new int[1];
		Animation a = new AlphaAnimation(1f, 0f);
		a.setDuration(300);
		a.setAnimationListener(new AnimationListenerAdapter() {
			@Override
			public void onAnimationEnd(Animation animation) {
				ends[0]++;
			}
		});
		button.startAnimation(a);
		ShadowLooper.idleMainLooper();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(0, ends[0]);
		assertTrue(a.hasStarted());
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(1, ends[0]);
		assertNull(button.getAnimation());
		assertFalse(a.getFillAfter());
	}
}
