/*
 * Subclasses supply touch handling, onAnimate and invalidateView, while this base class times the
 * animation with uptimeMillis and hands onAnimate a fraction from 0 to 1. Turning that fraction
 * into a position and calling checkAnimationEnd are left to the subclass. Starting a drag or
 * calling finishScroll marks the animation finished without moving the position.
 */
package com.elrilia.paging;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.elrilia.util.DensityUtil;

/**
 * Scroll state shared by the paged scrollers: the current position along one orientation, the
 * touch thresholds, and a timed animation from animStart over animDelta that onAnimate applies.
 * The host feeds touch events to onTouch, calls advanceScroll each frame and drawPages while not
 * finished.
 */
public abstract class ScrollContainer {

	public static final Interpolator DEFAULT_INTERPOLATOR = new DecelerateInterpolator(1.5f);
	public static final Interpolator BOUNDARY_INTERPOLATOR = new SpringInterpolator();

	/** 0 horizontal, 1 vertical */
	protected int orientation;
	protected int currentScroll;

	/** 0 idle, 1 scrolling (animating), 2 dragging, 3 a scroll caught by a touch */
	protected int scrollState;

	protected int touchSlop;
	protected int effectiveTouchSlop;
	protected int minFlingVelocity;
	protected int maxFlingVelocity;

	protected int animStart, animEnd, animDelta;
	private int animDuration;
	private long animStartTime;
	private boolean animFinished = true;

	/** state the host shares between this scroller and the one that replaces it */
	protected Object sharedState;

	public ScrollContainer(Context context) {
		// Without a context the thresholds come from fixed dp values through DensityUtil, using
		// whatever density it holds at that moment.
		if (context != null) {
			ViewConfiguration config = ViewConfiguration.get(context);
			touchSlop = config.getScaledTouchSlop();
			minFlingVelocity = config.getScaledMinimumFlingVelocity();
			maxFlingVelocity = config.getScaledMaximumFlingVelocity();
		} else {
			touchSlop = DensityUtil.dipToPx(8);
			minFlingVelocity = DensityUtil.dipToPx(50);
			maxFlingVelocity = DensityUtil.dipToPx(8000);
		}
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setSharedState(Object state) {
		sharedState = state;
	}

	/** True when neither scrolling nor dragging. */
	public boolean isFinished() {
		return scrollState == 0;
	}

	public boolean onTouch(MotionEvent event, int action) {
		return onTouchEvent(event, action);
	}

	public abstract boolean onTouchEvent(MotionEvent event, int action);

	public void advanceScroll() {
		computeScroll();
	}

	public boolean drawPages(Canvas canvas) {
		return onDraw(canvas);
	}

	public boolean onDraw(Canvas canvas) {
		computeScroll();
		return false;
	}

	/**
	 * Moves the running animation to the present time.
	 */
	public void computeScroll() {
		// Only the scrolling state advances; the idle, dragging and caught states leave the
		// position alone.
		if (scrollState == 1) {
			long elapsed = SystemClock.uptimeMillis() - animStartTime;
			// Once the duration has passed the flag is set before onAnimate runs, so the subclass
			// already sees the animation as finished on its final step.
			if (elapsed >= animDuration) {
				animFinished = true;
			}
			// The fraction is elapsed time over duration, capped at 1: in a 300 ms animation, 150
			// ms gives 0.5 and 400 ms gives 1.
			onAnimate(animDuration > 0 ? Math.min(1f, elapsed / (float) animDuration) : 1f);
			// onAnimate may have ended the scroll, for example through checkAnimationEnd, so
			// another frame is requested only while it is still running.
			if (scrollState == 1) {
				invalidateView();
			}
		}
	}

	protected void startAnimation(int start, int delta, int duration) {
		animStart = start;
		animDelta = delta;
		animEnd = start + delta;
		// At least 1 ms, so computeScroll never divides by zero and a zero duration completes on
		// the first step.
		animDuration = Math.max(1, duration);
		animStartTime = SystemClock.uptimeMillis();
		animFinished = false;
		scrollState = 1;
		invalidateView();
	}

	protected boolean isAnimationFinished() {
		return animFinished;
	}

	/**
	 * Ends the scrolling state once the animation has run out; true when it did so now.
	 */
	protected boolean checkAnimationEnd() {
		if (scrollState == 1 && animFinished) {
			scrollState = 0;
			return true;
		}
		return false;
	}

	/**
	 * Distance still to go to the end of a running animation.
	 */
	protected float getPendingOffset() {
		// With animStart 100 and delta 300 the end is 400, so at currentScroll 250 this gives 150;
		// idle, dragging or finished animations give 0.
		return scrollState == 1 && !animFinished ? animEnd - currentScroll : 0f;
	}

	protected void startDragging() {
		// A drag cancels any animation, so getPendingOffset reads 0 until the next startAnimation.
		animFinished = true;
		scrollState = 2;
	}

	/** Jumps a running animation to its end. */
	public void finishScroll() {
		// Only the flag changes; the scrolling state itself ends at the next checkAnimationEnd.
		animFinished = true;
	}

	protected void onScrollDelta(int delta) {
		setScrollPosition(currentScroll + delta);
	}

	protected void setScrollPosition(int scroll) {
		currentScroll = scroll;
		invalidateView();
	}

	protected abstract void onAnimate(float t);

	protected abstract void invalidateView();
}
