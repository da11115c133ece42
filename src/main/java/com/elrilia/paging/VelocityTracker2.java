/*
 * Forwards each call to one platform tracker obtained when the object is created. Callers add
 * every move event, compute the velocity in the chosen units before reading the x or y value, and
 * clear it between gestures so old points are not counted.
 */
package com.elrilia.paging;

import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * The platform velocity tracker kept for the life of a paged view, so that it can be handed on
 * when the view is replaced by its looping variant.
 */
public class VelocityTracker2 {

	private final VelocityTracker tracker = VelocityTracker.obtain();

	public void addMovement(MotionEvent event) {
		tracker.addMovement(event);
	}

	public void computeCurrentVelocity(int units, float maxVelocity) {
		tracker.computeCurrentVelocity(units, maxVelocity);
	}

	public float getXVelocity() {
		return tracker.getXVelocity();
	}

	public float getYVelocity() {
		return tracker.getYVelocity();
	}

	public void clear() {
		tracker.clear();
	}
}
