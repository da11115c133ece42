/*
 * Vertical scroll view that takes a gesture from its children only when
 * GoStoreDetailScrollViewGroup.classifyGesture rates a move as 1, and then scrolls itself by the
 * finger's vertical movement.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class GoStoreDetailScrollView extends ScrollView {
	private float lastX = 0;
	private float lastY = 0;

	public GoStoreDetailScrollView(Context context) {
		super(context);
	}

	public GoStoreDetailScrollView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public GoStoreDetailScrollView(Context context, AttributeSet attr,
			int defStyle) {
		super(context, attr, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// The down position is the reference point for classifying the first move.
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = ev.getX();
			float currentY = ev.getY();
			// Returns true only when classifyGesture reports 1, taking the gesture for vertical
			// scrolling; everything else is left to children.
			int directionXY = GoStoreDetailScrollViewGroup.classifyGesture(currentX, lastX, currentY, lastY);
			if (directionXY == 1) {
				lastX = ev.getX();
				lastY = ev.getY();
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		float currentX = ev.getX();
		float currentY = ev.getY();
		// Scrolls by the change since the last event: a finger moving from y 300 to 280 gives
		// scrollBy(0, 20), and lastY becomes 280. Horizontal movement is ignored, and every event
		// is consumed.
		scrollBy(0, (int) (lastY - currentY));
		lastY = ev.getY();
		return true;
	}

}
