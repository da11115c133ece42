/*
 * Surface view that registers itself as its holder's callback and as its own touch listener.
 * surfaceReady follows surface creation and destruction, and onTouch sends each event to every
 * element in touchTargets.
 */
package com.evrotia.core.mars;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * XSurfaceFrame is a view extended from SurfaceView, which dispatches touch
 * events to its touchable elements.
 */

public class XSurfaceFrame extends SurfaceView
		implements
			SurfaceHolder.Callback,
			View.OnTouchListener {

	private SurfaceHolder holder = null;
	private List<TouchableElement> touchTargets = new ArrayList<TouchableElement>();

	private int activePointer = -1;

	private EmptyNode overlay = null;

	private boolean surfaceReady = false;

	private Paint paint = null;

	public XSurfaceFrame(Context context, AttributeSet attrs) {
		super(context, attrs);

		holder = getHolder();
		holder.addCallback(this);
		setOnTouchListener(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		// Targets are visited in list order, and an empty list returns false.
		int count = touchTargets.size();

		for (int i = 0; i < count; i++) {
			// The non-short-circuit | makes every target see the event even after one consumes it.
			// Returning true makes the framework skip onTouchEvent.
			result = touchTargets.get(i).dispatchTouch(event) | result;
		}
		return result;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
