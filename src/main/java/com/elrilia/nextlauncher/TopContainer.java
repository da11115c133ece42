/*
 * A FrameLayout that passes all touch interception and handling to a DragController when one is
 * set, and behaves as a normal frame otherwise.
 */
package com.elrilia.nextlauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.go.gl.ICleanup;
import com.elrilia.nextlauncher.drag.DragController;
import com.elrilia.nextlauncher.drag.DragInfo;
import com.elrilia.nextlauncher.drag.DragSource;

public class TopContainer extends FrameLayout implements ICleanup, DragSource {
	/**
	 * Nothing in this class assigns a handler; cleanup sets it back to null.
	 */
	DragController touchHandler;

	public TopContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TopContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopContainer(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// When a handler is set, its answer is final and the frame's own touch logic is skipped.
		if (touchHandler != null) {
			return touchHandler.onInterceptTouchEvent(event);
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchHandler != null) {
			return touchHandler.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void cleanup() {
		touchHandler = null;
	}

	/**
	 * As a drag source, it takes no action when a drop finishes.
	 */
	@Override
	public void onDropCompleted(Object object, Object dragInfo, boolean success,
			DragInfo info) {
	}
}
