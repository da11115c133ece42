/*
 * A grid that feeds every touch event to a GestureDetector before normal GridView handling,
 * ignoring the detector's result so scrolling and clicks still work. The detector's
 * GridGestureAdapter reports taps, double taps and long presses straight to the listener set
 * through setGestureListener, so that listener must be set before touches arrive.
 */
package com.elrilia.nextlauncher.appdrawer.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.GridView;

public class GestureGridView extends GridView {
	private GestureDetector gestureDetector = null;
	GridGestureListener listener;

	public GestureGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(new GridGestureAdapter(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	public void setGestureListener(GridGestureListener l) {
		listener = l;
	}
}
