package com.elrilia.nextlauncher.gesture;

public interface GestureListener {

	public boolean onGestureScroll(GestureSource source, float distanceX,
			float distanceY);

	/**
	 * Gets the fling velocities along with the number of fingers used.
	 */
	public boolean onGestureFling(GestureSource source, float xVelocity, float yVelocity,
			int pointerCount);

	/**
	 * Two fingers moved: the first finger at x1, y1, the second at x2, y2 and their centre at x3,
	 * y3.
	 */
	public boolean onGestureTransform(GestureSource source, float x1, float y1,
			float x2, float y2, float x3, float y3);

	public boolean onGestureEnd(GestureSource source);
}
