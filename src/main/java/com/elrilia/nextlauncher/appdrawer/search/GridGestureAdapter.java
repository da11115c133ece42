/*
 * Turns raw gestures into grid positions for GestureGridView's listener. Single tap up, double tap
 * and long press each map the event's point through pointToPosition and forward the result. Every
 * override still returns or calls the base class behaviour. A point between cells yields
 * AdapterView.INVALID_POSITION, which is passed on as it is.
 */
package com.elrilia.nextlauncher.appdrawer.search;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GridGestureAdapter extends GestureDetector.SimpleOnGestureListener {
	final GestureGridView gridView;

	GridGestureAdapter(GestureGridView view) {
		this.gridView = view;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		int position = gridView.pointToPosition((int) e.getX(), (int) e.getY());
		gridView.listener.onDoubleTap(position);
		return super.onDoubleTap(e);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return super.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		int position = gridView.pointToPosition((int) e.getX(), (int) e.getY());
		gridView.listener.onLongPress(position);
		super.onLongPress(e);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		int position = gridView.pointToPosition((int) e.getX(), (int) e.getY());
		gridView.listener.onSingleTap(position);

		return super.onSingleTapUp(e);
	}
}
