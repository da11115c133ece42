/*
 * autoScrollTask is a GalleryAutoScroller that holds this view. Attaching to the window schedules
 * it once after scrollDelay ms, and detaching removes it. onTouchEvent keeps paused true from a
 * press until the finger lifts or the gesture is cancelled.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A gallery that moves on by itself every scrollDelay ms while shown; a finger on it pauses the
 * movement until it is lifted.
 */
public class GalleryView extends Gallery {

	boolean paused = false;

	int scrollDelay = 5000;

	final Runnable autoScrollTask = new GalleryAutoScroller(this);

	public GalleryView(Context context) {
		super(context);
	}

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 每一项占满整个画廊：一次显示一项 */
	@Override
	protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first keeps a re-attach from leaving two copies of the task queued.
		removeCallbacks(autoScrollTask);
		postDelayed(autoScrollTask, scrollDelay);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removed before the detach, so the task never runs on a view that has left the window.
		removeCallbacks(autoScrollTask);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Example: DOWN and MOVE set paused to true; UP or CANCEL set it to false.
		paused = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		return super.onTouchEvent(event);
	}
}
