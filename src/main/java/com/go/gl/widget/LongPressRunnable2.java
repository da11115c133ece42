/*
 * Runs once after a press is held. It finds the pressed child from motionPosition and, if the list
 * is still in tap state, fires performItemLongClick, then moves the touch state on.
 */
package com.go.gl.widget;

import com.go.gl.view.GLView;

/**
 * 按住超过长按时间后执行项长按；未被处理时转入等待抬起的状态。
 */
class LongPressRunnable2 extends WindowAttachTracker implements Runnable {

	LongPressRunnable2(GLAbsListView glAbsListView) {
		super(glAbsListView);
	}

	public void run() {
		int position = this.listView.motionPosition;
		GLView child = this.listView.getChildAt(position - this.listView.firstPosition);
		if (child == null || this.listView.touchState != GLAbsListView.TOUCH_MODE_TAP) {
			return;
		}
		boolean handled = false;
		// The long click is skipped, leaving the wait-for-release state, when the view is no
		// longer attached or the data changed since the press.
		if (isStillAttached() && !this.listView.mDataChanged) {
			handled = this.listView.performItemLongClick(child, position, this.listView.adapter.getItemId(position));
		}
		if (handled) {
			this.listView.touchState = GLAbsListView.TOUCH_MODE_REST;
			this.listView.setPressed(false);
			child.setPressed(false);
		} else {
			this.listView.touchState = GLAbsListView.TOUCH_MODE_DONE_WAITING;
		}
	}
}
