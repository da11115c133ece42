/*
 * Runs after touch down to show press feedback on the touched child. It moves touchState from 0 to
 * 1, marks the child and the list pressed, and places the selector. For a long-clickable list it
 * runs the selector transition over the long-press timeout and schedules the long-press runnable;
 * otherwise it sets touchState to 2. It does nothing if the state changed or the child is missing
 * or focusable.
 */
package com.go.gl.widget;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.ViewConfiguration;

import com.go.gl.view.GLView;

final class PressFeedbackRunnable implements Runnable {
	final GLAbsListView listView;

	PressFeedbackRunnable(GLAbsListView glAbsListView) {
		this.listView = glAbsListView;
	}

	public void run() {
		if (this.listView.touchState == 0) {
			this.listView.touchState = 1;
			GLView v = this.listView.getChildAt(this.listView.motionPosition - this.listView.firstPosition);
			if (v != null && !v.hasFocusable()) {
				this.listView.layoutMode = 0;
				if (this.listView.mDataChanged) {
					this.listView.touchState = 2;
					return;
				}
				this.listView.layoutChildren();
				v.setPressed(true);
				this.listView.positionSelector(v);
				this.listView.setPressed(true);
				int longPressTimeout = ViewConfiguration.getLongPressTimeout();
				boolean longClickable = this.listView.isLongClickable();
				if (this.listView.selector != null) {
					Drawable d = this.listView.selector.getCurrent();
					if (d != null && (d instanceof TransitionDrawable)) {
						if (longClickable) {
							((TransitionDrawable) d).startTransition(longPressTimeout);
						} else {
							((TransitionDrawable) d).resetTransition();
						}
					}
				}
				if (longClickable) {
					if (this.listView.pressedStateReset == null) {
						this.listView.pressedStateReset = new LongPressRunnable2(this.listView);
					}
					// Saves the attach count so the delayed runnable can tell whether the list was
					// reattached meanwhile.
					this.listView.pressedStateReset.saveAttachCount();
					this.listView.postDelayed(this.listView.pressedStateReset, (long) longPressTimeout);
					return;
				}
				this.listView.touchState = 2;
			}
		}
	}
}
