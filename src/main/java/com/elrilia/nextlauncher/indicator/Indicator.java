/*
 * Base view for page indicators, holding the page count, current index, listener, scroll offset
 * and touch percentage that subclasses share. On touch-down it records the raw point and clears
 * the direction. On move it latches a direction once the finger has travelled at least
 * swipeThreshold pixels horizontally: 2 for rightward, 1 for leftward, 0 until then.
 */
package com.elrilia.nextlauncher.indicator;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.go.gl.view.GLLinearLayout;
import com.elrilia.util.DensityUtil;

public class Indicator extends GLLinearLayout {
	protected int currentIndex;
	protected int count;
	protected IndicatorListener listener;
	protected float touchPercent;
	/**
	 * Six dip converted to pixels once, when the class loads.
	 */
	public static final int swipeThreshold = DensityUtil.dipToPx(6.0F);
	protected int offset = 0;
	protected Point touchDownPoint = new Point(-1, -1);
	
	protected int touchDirection = 0;

	public void setListener(IndicatorListener listener) {
		this.listener = listener;
	}


	public Indicator(Context context) {
		super(context);
	}

	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Left empty so children are not positioned, and subclasses place their own drawables.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownPoint.x = (int) event.getRawX();
				touchDownPoint.y = (int) event.getRawY();
				touchDirection = 0;
				break;

			case MotionEvent.ACTION_MOVE:
				float x2 = event.getRawX();
				// The direction is set at most once per gesture, and only ACTION_DOWN clears it.
				if (touchDirection == 0) {
					if (x2 - touchDownPoint.x >= swipeThreshold) {
						touchDirection = 2;
					} else if (touchDownPoint.x - x2 >= swipeThreshold) {
						touchDirection = 1;
					}
				}
				break;
		}
		// Always consumes the event so later move and up events keep arriving.
		return true;
	}
}
