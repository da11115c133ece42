/*
 * A base horizontal indicator. It stores the item count, the selected index and a start offset for
 * subclasses to draw with, and it positions no children. Its touch handler records where a press
 * began and classifies the first horizontal drag longer than minDragDistance as left or right. It
 * consumes every touch event.
 */
package com.elrilia.nextlauncher.iconreplace;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.elrilia.util.DensityUtil;

public class Indicator extends LinearLayout {
	
	/**
	 * A drag must move at least 6 dp horizontally before it gets a direction.
	 */
	public static final int minDragDistance = DensityUtil.dpToPx(6.0F);
	
	protected int itemCount;
	protected int selectedIndex;
	protected int startOffset = 0;
	
	/**
	 * Holds -1,-1 until the first ACTION_DOWN; raw screen coordinates are stored.
	 */
	protected Point touchDownPoint = new Point(-1, -1);
	// 0: none, 1: dragged towards smaller x, 2: dragged towards larger x
	protected int dragState = 0;
	
	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public Indicator(Context context) {
		super(context);
	}
	
	/**
	 * Left empty, so child views are never positioned.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				touchDownPoint.x = (int) event.getRawX();
				touchDownPoint.y = (int) event.getRawY();
				dragState = 0;
				break;
			}
			case MotionEvent.ACTION_UP: {
				
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				float x = event.getRawX();
				// The direction is fixed at the first crossing of the threshold and is not
				// re-evaluated until the next press.
				if (dragState == 0) {
					if (x - touchDownPoint.x >= minDragDistance) {
						dragState = 2;
					} else if (touchDownPoint.x - x >= minDragDistance) {
						dragState = 1;
					}
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				break;
			}
		}
		return true;
	}
	
}
