/*
 * Toggles the description between full length and maxCollapsedLines with a trailing ellipsis each
 * time a touch is lifted on the text or its container, and swaps the expander image to match.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.res.DrawableIds2;

class DetailTouchListener implements View.OnTouchListener {
	final DetailOverflowTask task;

	DetailTouchListener(DetailOverflowTask task) {
		this.task = task;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// DOWN and unlisted actions return true, so the view keeps receiving the gesture through
		// UP; MOVE returns false and is left unconsumed.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				break;
			}
			case MotionEvent.ACTION_UP: {
				// A null ellipsize marks the expanded state set by setDetail and the overflow
				// task, so the first tap collapses the text.
				if (null == task.owner.detailView.getEllipsize()) {
					task.owner.detailView.setMaxLines(task.owner.maxCollapsedLines);
					task.owner.detailView.setEllipsize(TextUtils.TruncateAt.END);
					task.owner.detailExpander.setBackgroundResource(DrawableIds2.expander_collapsed);
				} else {
					task.owner.detailView.setMaxLines(Integer.MAX_VALUE);
					task.owner.detailView.setEllipsize(null);
					task.owner.detailExpander.setBackgroundResource(DrawableIds2.expander_expanded);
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
