package com.elrilia.nextlauncher.gesture;

public interface GestureListener {

	public boolean onTap(GestureView gestureView);

	public boolean onScroll(GestureView gestureView, float distanceX,
			float distanceY);

	/**
	 * Gets both the down point and the current point along with the velocities.
	 */
	public boolean onFling(GestureView gestureView, float downX, float downY,
			float moveX, float moveY, float xVelocity, float yVelocity);

	public boolean onLongPress(GestureView gestureView, float pointerX,
			float pointerY, int pressType);
}
