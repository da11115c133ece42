/*
 * Scrolls a GLAbsListView toward an adapter position in steps. Each frame calls smoothScrollBy to
 * bring the next edge child into view, then reposts until it reaches the target or a limit
 * position that must stay visible. The two setup methods pick the mode and a per-step duration
 * from how many positions lie past the visible range, then post the runnable. lastPosition holds
 * the position handled in the previous step, so a frame where the list has not moved yet only
 * reposts.
 */
package com.go.gl.widget;

import android.view.ViewConfiguration;

import com.go.gl.view.GLView;

class SmoothScrollRunnable implements Runnable {
	final GLAbsListView listView;
	private int duration;
	private final int edgeLength;
	// 1: down to target, 2: up to target, 3: down with a bound, 4: up with a bound
	private int mode;
	private int targetPosition;
	private int lastPosition;
	private int limit;

	SmoothScrollRunnable(GLAbsListView absListView) {
		this.listView = absListView;
		this.edgeLength = ViewConfiguration.get(this.listView.getContext()).getScaledFadingEdgeLength();
	}

	void smoothScrollToPosition(int i) {
		int i2 = this.listView.firstPosition;
		// childCount here is the last visible position. A target strictly between the first and
		// last visible positions returns without scrolling.
		int childCount = (this.listView.getChildCount() + i2) - 1;
		if (i <= i2) {
			i2 = (i2 - i) + 1;
			this.mode = 2;
		} else if (i < childCount) {
			return;
		} else {
			i2 = (i - childCount) + 1;
			this.mode = 1;
		}
		if (i2 > 0) {
			// The 400 is split over the positions to cover. For example, target 20 with positions
			// 5 to 14 visible gives 20-14+1=7 steps of 57 each.
			this.duration = 400 / i2;
		} else {
			this.duration = 400;
		}
		this.targetPosition = i;
		this.limit = -1;
		this.lastPosition = -1;
		this.listView.post(this);
	}

	void smoothScrollToPositionWithLimit(int i, int i2) {
		if (i2 == -1) {
			smoothScrollToPosition(i);
			return;
		}
		int i3;
		int i4 = this.listView.firstPosition;
		int childCount = (this.listView.getChildCount() + i4) - 1;
		if (i <= i4) {
			// Scrolling up, the limit must stay visible, so this returns when the limit is not
			// above the last visible position. i3-1 is how many steps remain before the limit
			// would leave the bottom. If that is fewer than the steps to the target, mode 4 stops
			// at the limit.
			i3 = childCount - i2;
			if (i3 < 1) {
				return;
			}
			int i5 = i3 - 1;
			int i6 = (i4 - i) + 1;
			if (i5 < i6) {
				this.mode = 4;
				childCount = i5;
			} else {
				this.mode = 2;
				childCount = i6;
			}
		} else if (i < childCount) {
			return;
		} else {
			// Scrolling down, this returns when the limit is not below the first visible position.
			// i3-1 steps are allowed before the limit leaves the top, and mode 3 is used if that
			// is fewer than the steps needed.
			i3 = i2 - i4;
			if (i3 < 1) {
				return;
			}
			i3--;
			childCount = (i - childCount) + 1;
			if (i3 < childCount) {
				this.mode = 3;
				childCount = i3;
			} else {
				this.mode = 1;
			}
		}
		if (childCount > 0) {
			this.duration = 400 / childCount;
		} else {
			this.duration = 400;
		}
		this.targetPosition = i;
		this.limit = i2;
		this.lastPosition = -1;
		this.listView.post(this);
	}

	public void run() {
		int height = this.listView.getHeight();
		int i = this.listView.firstPosition;
		int childIndex;
		int childCount;
		int top;
		switch (this.mode) {
		case 1:
			childIndex = this.listView.getChildCount() - 1;
			childCount = childIndex + i;
			if (childIndex >= 0) {
				// An unchanged last position means the previous scroll has not landed yet, so the
				// frame only reposts.
				if (childCount == this.lastPosition) {
					this.listView.post(this);
					return;
				}
				GLView lastChild = this.listView.getChildAt(childIndex);
				int height2 = lastChild.getHeight();
				top = lastChild.getTop();
				// Brings the last child's bottom to a fading edge above the list bottom, or to the
				// bottom padding for the final item. For example, height 800, child top 760, child
				// height 100 and edge 20 give 20+100-40=80.
				i = height - top;
				if (childCount < this.listView.itemCount - 1) {
					top = this.edgeLength;
				} else {
					top = this.listView.listPadding.bottom;
				}
				this.listView.smoothScrollBy((top + height2) - i, this.duration);
				this.lastPosition = childCount;
				if (childCount < this.targetPosition) {
					this.listView.post(this);
					return;
				}
				return;
			}
			return;
		case 2:
			if (i == this.lastPosition) {
				this.listView.post(this);
				return;
			}
			GLView firstChild = this.listView.getChildAt(0);
			if (firstChild != null) {
				top = firstChild.getTop();
				if (i > 0) {
					height = this.edgeLength;
				} else {
					height = this.listView.listPadding.top;
				}
				// The amount is the first child's top minus a fading edge, or minus the top
				// padding at position 0. For example, top -30 and edge 20 give -50.
				this.listView.smoothScrollBy(top - height, this.duration);
				this.lastPosition = i;
				if (i > this.targetPosition) {
					this.listView.post(this);
					return;
				}
				return;
			}
			return;
		case 3:
			height = this.listView.getChildCount();
			// Stops once the first visible position reaches the limit, fewer than two children
			// remain, or the last item is on screen.
			if (i != this.limit && height > 1 && height + i < this.listView.itemCount) {
				childCount = i + 1;
				if (childCount == this.lastPosition) {
					this.listView.post(this);
					return;
				}
				GLView secondChild = this.listView.getChildAt(1);
				height = secondChild.getHeight();
				top = secondChild.getTop();
				int i2 = this.edgeLength;
				// Before the limit, the second child is scrolled to the top edge, never by a
				// negative amount. At the limit, only a remaining gap above the edge is closed,
				// and the runnable is not reposted.
				if (childCount < this.limit) {
					this.listView.smoothScrollBy(Math.max(0, (top + height) - i2), this.duration);
					this.lastPosition = childCount;
					this.listView.post(this);
					return;
				} else if (top > i2) {
					this.listView.smoothScrollBy(top - i2, this.duration);
					return;
				} else {
					return;
				}
			}
			return;
		case 4:
			childIndex = this.listView.getChildCount() - 2;
			childCount = childIndex + i;
			if (childIndex >= 0) {
				if (childCount == this.lastPosition) {
					this.listView.post(this);
					return;
				}
				GLView lastViewEdgeAdjust = this.listView.getChildAt(childIndex);
				top = lastViewEdgeAdjust.getHeight();
				i = lastViewEdgeAdjust.getTop();
				int i3 = height - i;
				this.lastPosition = childCount;
				// Above the limit, the second-to-last child's top moves to a fading edge from the
				// bottom. At the limit, only that child's bottom is aligned to the edge, and the
				// runnable stops.
				if (childCount > this.limit) {
					this.listView.smoothScrollBy(-(i3 - this.edgeLength), this.duration);
					this.listView.post(this);
					return;
				}
				int i4 = height - this.edgeLength;
				int i5 = i + top;
				if (i4 > i5) {
					this.listView.smoothScrollBy(-(i4 - i5), this.duration);
					return;
				}
				return;
			}
			return;
		default:
			return;
		}
	}
}
