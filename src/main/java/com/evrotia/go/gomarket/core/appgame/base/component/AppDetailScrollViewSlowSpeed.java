/*
 * ScrollView that takes over a touch only when the move is mostly vertical, then scrolls by the
 * raw finger delta and flings on release above a speed threshold. onInterceptTouchEvent classifies
 * moves through detectDirection. gestureDirection keeps its value until DOWN, UP or CANCEL resets
 * it to -1. Once the gesture is intercepted, onTouchEvent moves the content and tracks velocity.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.ScrollView;

public class AppDetailScrollViewSlowSpeed extends ScrollView {

	private float lastX = 0.0f;
	private float lastY = 0.0f;
	/**
	 * -1 means unknown, 0 horizontal, 1 vertical, and 3 too short to judge.
	 */
	private int gestureDirection = -1;
	private VelocityTracker velocityTracker;

	public AppDetailScrollViewSlowSpeed(Context context) {
		super(context);
	}

	public AppDetailScrollViewSlowSpeed(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AppDetailScrollViewSlowSpeed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		switch(action) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			gestureDirection = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = ev.getX();
			float currentY = ev.getY();
			gestureDirection = detectDirection(currentX, lastX, currentY, lastY);
			lastX = x;
			lastY = y;
			// Only vertical gestures are taken, so children keep horizontal swipes.
			return gestureDirection == 1;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			gestureDirection = -1;
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// A DOWN that touches a screen edge is refused.
		if (e.getAction() == MotionEvent.ACTION_DOWN && e.getEdgeFlags() != 0) {
			return false;
		}
		trackVelocity(e);
		final int action = e.getAction();
		final float y = e.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = (int)(lastY - y);
			// A negative delta means the finger moved down. Scrolling up happens only while
			// scrollY is above 0.
			if(deltaY < 0) {
				if(this.getScrollY() > 0) {
					this.scrollBy(0, deltaY);
				}
			} else if(deltaY > 0) {
				this.scrollBy(0, deltaY);
			}
			// Keeps the fractional remainder: with lastY 100.0 and y 95.6, the delta is 4 and
			// lastY becomes 96.0, so the 0.4 carries over to the next move.
			lastY -= deltaY;
			break;
		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = this.velocityTracker;
			// The velocity is in pixels per second. A fling needs more than 400, and its sign is
			// flipped before the call.
			velocityTracker.computeCurrentVelocity(1000);
			int initialVelocity = (int) velocityTracker.getYVelocity();
			if ((Math.abs(initialVelocity) > 400)
					&& (getChildCount() > 0)) {
				fling(-initialVelocity);
			}
			recycleVelocityTracker();
			lastY = y;
			break;
		}
		return true;
	}

	public int detectDirection(float currentX, float previousX, float currentY, float previousY) {
		// The result is recomputed only while unknown or too short. Once set to 0 or 1, it holds
		// for the rest of the gesture.
		if(gestureDirection == -1 || gestureDirection == 3) {
			// Vertical when dy / dx ≥ 1.7, so dy 17 and dx 10 count as vertical. When dx is 0, the
			// ratio is infinite and counts as vertical.
			if(Math.abs(currentY - previousY) / Math.abs(currentX - previousX) >= 1.7) {
				gestureDirection = 1;
			} else {
				gestureDirection = 0;
			}
			// A move of 5 px or less becomes 3, even when both deltas are 0 and the ratio is NaN,
			// so the next move classifies the gesture again.
			if(Math.sqrt(Math.pow(currentY - previousY, 2) + Math.pow(currentX - previousX, 2)) <= 5.0) {
				gestureDirection = 3;
			}
		}
		return gestureDirection;
	}

	/**
	 * Fling the scroll view
	 * 
	 * @param velocityY
	 *            The initial velocity in the Y direction. Positive numbers mean that the
	 *            finger/cursor is moving down the screen, which means we want to scroll towards the
	 *            top.
	 */
	@Override
	public void fling(int velocityY) {
		super.fling(velocityY);
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

}
