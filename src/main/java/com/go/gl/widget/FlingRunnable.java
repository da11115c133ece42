/*
 * Drives fling and timed-scroll animation for a GLAbsListView by stepping a Scroller once per
 * posted frame. fling and smoothScroll start the scroller, set touchState to 4 and post the
 * runnable. Each run reads the scroller's new Y and turns the change since the last frame into a
 * delta for trackMotionScroll. It reposts until the scroller finishes, trackMotionScroll returns
 * true, or the list is empty; stop then resets the touch and scroll state and removes pending
 * callbacks.
 */
package com.go.gl.widget;

import android.widget.Scroller;

class FlingRunnable implements Runnable {
	final GLAbsListView listView;
	private final Scroller scroller;
	private int targetY;

	FlingRunnable(GLAbsListView glAbsListView) {
		this.listView = glAbsListView;
		this.scroller = new Scroller(this.listView.getContext());
	}

	void fling(int i) {
		int i2;
		// A negative velocity starts Y at Integer.MAX_VALUE, so Y can fall inside the scroller's 0
		// to MAX bounds. A non-negative velocity starts Y at 0.
		if (i < 0) {
			i2 = Integer.MAX_VALUE;
		} else {
			i2 = 0;
		}
		this.targetY = i2;
		this.scroller.fling(0, this.targetY, 0, i, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
		this.listView.touchState = 4;
		this.listView.post(this);
	}

	void smoothScroll(int i, int i2) {
		int i3;
		if (i < 0) {
			i3 = Integer.MAX_VALUE;
		} else {
			i3 = 0;
		}
		this.targetY = i3;
		this.scroller.startScroll(0, this.targetY, 0, i, i2);
		this.listView.touchState = 4;
		this.listView.post(this);
	}

	final void stop() {
		this.listView.touchState = -1;
		this.listView.setScrollState(0);
		this.listView.clearScrollingCache();
		this.listView.removeCallbacks(this);
		if (this.listView.positionScroller != null) {
			this.listView.removeCallbacks(this.listView.positionScroller);
		}
	}

	public void run() {
		switch (this.listView.touchState) {
		case 4:
			if (this.listView.itemCount == 0 || this.listView.getChildCount() == 0) {
				stop();
				return;
			}
			int max;
			Scroller scroller = this.scroller;
			boolean computeScrollOffset = scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			// The delta is the previous Y minus the current Y. A positive delta anchors motion on
			// the first child; a negative delta anchors it on the last child.
			int i = this.targetY - currY;
			if (i > 0) {
				this.listView.motionPosition = this.listView.firstPosition;
				max = 0;
			} else {
				max = this.listView.getChildCount() - 1;
				this.listView.motionPosition = this.listView.firstPosition + max;
			}
			this.listView.motionViewTop = this.listView.getChildAt(max).getTop();
			if (i > 0) {
				// Each frame's delta is clamped to one less than the padded height. For example,
				// height 800 with paddings 10 and 10 limits a frame to ±779.
				max = Math.min((this.listView.getHeight() - this.listView.getPaddingBottom()) - this.listView.getPaddingTop() - 1, i);
			} else {
				max = Math.max(-((this.listView.getHeight() - this.listView.getPaddingBottom()) - this.listView.getPaddingTop() - 1), i);
			}
			boolean trackMotionScroll = this.listView.trackMotionScroll(max, max);
			if (!computeScrollOffset || trackMotionScroll) {
				stop();
				return;
			}
			this.listView.invalidate();
			// The current Y becomes the reference for the next frame's delta.
			this.targetY = currY;
			this.listView.post(this);
			return;
		default:
			return;
		}
	}
}
