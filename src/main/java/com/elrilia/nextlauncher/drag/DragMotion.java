/*
 * Runs a time-based scale ramp for a drag view. setRunning(true) records the start time, tells the
 * owner, and draws the first frame at once. onFrame then reposts itself on the GL thread every 16
 * ms until 200 ms have passed. setRunning(false) removes any pending frame and tells the owner the
 * drag ended.
 */
package com.elrilia.nextlauncher.drag;

import android.os.SystemClock;

import com.go.gl.view.GLContentView;

/**
 * Drives a drag view frame by frame while it runs: the view grows from its lifted scale to full
 * size over the first frames of a drag.
 */
class DragMotion {
	private static final long SCALE_DURATION = 200L;
	private static final long FRAME_DELAY = 16L;

	DragViewListener owner;
	Runnable frameCallback;
	private final boolean reverse;
	private final int tilt;
	private boolean running;
	private long startTime;

	DragMotion(boolean reverse, int tilt, DragViewListener owner) {
		this.reverse = reverse;
		this.tilt = tilt;
		this.owner = owner;
		frameCallback = new Runnable() {
			@Override
			public void run() {
				onFrame();
			}
		};
	}

	void setRunning(boolean run) {
		// Repeat calls with the same state do nothing, so onDragStart and onDragEnd each fire once
		// per change.
		if (run == running || owner == null) {
			return;
		}
		running = run;
		if (run) {
			startTime = SystemClock.uptimeMillis();
			owner.onDragStart();
			onFrame();
		} else {
			GLContentView.removeCallback(frameCallback);
			owner.onDragEnd();
		}
	}

	private void onFrame() {
		if (!running || owner == null || frameCallback == null) {
			return;
		}
		// This is the fraction of SCALE_DURATION that has passed, clamped to 1. For example, 100
		// ms in gives 0.5, and reverse also gives 0.5.
		float t = (SystemClock.uptimeMillis() - startTime) / (float) SCALE_DURATION;
		if (t > 1f) {
			t = 1f;
		}
		// With reverse, the factor runs from 1 down to 0. tilt is passed on unchanged as the
		// second argument.
		owner.setScaleFactor(reverse ? 1f - t : t, tilt);
		// Reposting stops once t reaches 1, so the last factor set is exactly 1, or 0 when
		// reversed.
		if (t < 1f) {
			GLContentView.postToGLThreadDelayed(frameCallback, FRAME_DELAY);
		}
	}
}
