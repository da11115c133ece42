/*
 * Drives the gl AlphaAnimation and AnimationSet by calling getTransformation with explicit times
 * instead of a real clock, and records the listener's start and end callbacks in order. The first
 * test uses START_ON_FIRST_FRAME so its first call at 1000 becomes the start time; the second
 * fixes the start time at 0. Each listener event is appended to one shared list, so the string
 * form shows the exact order and count of callbacks.
 */
package com.go.gl.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Animations advance with the drawing time and tell their listener when they start and end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnimationTest {
	private final List<String> events = new ArrayList<String>();

	/**
	 * Shared by both tests; each test gets a fresh instance, so the list starts empty.
	 */
	private final Animation.AnimationListener listener = new AnimationListenerAdapter() {
		@Override
		public void onAnimationStart(Animation animation) {
			events.add("start");
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			events.add("end");
		}
	};

	@Test
	public void listenerGetsStartAndEndThroughGetTransformation() {
		AlphaAnimation fade = new AlphaAnimation(1f, 0f);
		fade.setDuration(300);
		fade.setInterpolator(new LinearInterpolator());
		fade.setAnimationListener(listener);
		// With this start time the first getTransformation call, at 1000, becomes the start, so
		// 1150 is halfway through the 300 ms.
		fade.setStartTime(Animation.START_ON_FIRST_FRAME);
		fade.initialize(100, 100, 200, 200);
		Transformation3D t = new Transformation3D();

		// true means frames remain; the first frame already reports start.
		assertTrue(fade.getTransformation(1000, t));
		assertEquals("[start]", events.toString());
		// t.clear() resets the transformation and passes it back, so each frame's alpha is read on
		// its own; at 1150, linear 1 → 0 over 300 ms gives 0.5.
		assertTrue(fade.getTransformation(1150, t.clear()));
		assertEquals(0.5f, t.getAlpha(), 0.001f);
		assertFalse(fade.hasEnded());

		// 1300 is exactly 300 ms after the start, giving alpha 0 and the ended state.
		fade.getTransformation(1300, t.clear());
		assertEquals(0f, t.getAlpha(), 0.001f);
		assertTrue(fade.hasEnded());
		fade.getTransformation(1400, t.clear());
		// By 1400 end has been reported exactly once after start.
		assertEquals("[start, end]", events.toString());
	}

	@Test
	public void setEndsWhenItsLastChildEnds() {
		// Constructed with true and given a linear interpolator, which the 1.5 scale checked below
		// relies on.
		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(new LinearInterpolator());
		Animation first = new TranslateAnimation(0, 10, 0, 0);
		first.setDuration(100);
		Animation second = new ScaleAnimation(1, 2, 1, 2);
		second.setDuration(100);
		// The offset makes the scale run from 100 to 200, after the translation's 0 to 100.
		second.setStartOffset(100);
		set.addAnimation(first);
		set.addAnimation(second);
		set.setAnimationListener(listener);
		set.setStartTime(0);
		set.initialize(10, 10, 10, 10);
		Transformation3D t = new Transformation3D();

		// At 150 the translation is over and the scale is halfway, so linear 1 → 2 gives 1.5 in
		// matrix entry 0; the set has not ended, so only start was reported.
		set.getTransformation(150, t);
		assertTrue(first.hasEnded());
		assertEquals("[start]", events.toString());
		assertEquals(1.5f, t.getMatrix()[0], 0.001f);
		// 200 is the end of the last child, so the set reports end.
		set.getTransformation(200, t);
		assertEquals("[start, end]", events.toString());
	}
}
