/*
 * Toggles the update log between all its lines and maxCollapsedLines ending in an ellipsis on each
 * lifted touch, and swaps the expander image between collapsed and expanded.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.res.DrawableIds2;

class UpdateLogTouchListener implements View.OnTouchListener {
	final UpdateLogOverflowTask task;

	UpdateLogTouchListener(UpdateLogOverflowTask task) {
		this.task = task;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for DOWN keeps the rest of the gesture coming to this listener; MOVE
		// returns false and is left to other handlers.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				break;
			}
			case MotionEvent.ACTION_UP: {
				// No ellipsis marks the expanded state the overflow task starts in, so the first
				// tap collapses to maxCollapsedLines, for example 4 lines at density 1.0.
				if (null == task.owner.updateLogView.getEllipsize()) {
					task.owner.updateLogView.setMaxLines(task.owner.maxCollapsedLines);
					task.owner.updateLogView.setEllipsize(TextUtils.TruncateAt.END);
					task.owner.updateLogExpander.setBackgroundResource(DrawableIds2.expander_collapsed);
				} else {
					task.owner.updateLogView.setMaxLines(Integer.MAX_VALUE);
					task.owner.updateLogView.setEllipsize(null);
					task.owner.updateLogExpander.setBackgroundResource(DrawableIds2.expander_expanded);
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				return false;
			}
		}
		return true;
	}
}
