/*
 * When a touch on a list ends or is cancelled, replays a fling and then an idle state to the
 * container's scroll listener, so its idle-time check runs on finger lift.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * When a touch ends, feeds fling and idle states to the scroll listener
 * 
 */
class ScrollTouchListener implements View.OnTouchListener {

	final ExtraContainer container;

	ScrollTouchListener(ExtraContainer container) {
		this.container = container;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int motion = event.getAction();
		if (motion == MotionEvent.ACTION_UP || motion == MotionEvent.ACTION_CANCEL) {
			// The cast means this listener must be attached to an AbsListView.
			container.scrollListener.onScrollStateChanged((AbsListView) v,
					AbsListView.OnScrollListener.SCROLL_STATE_FLING);
			container.scrollListener.onScrollStateChanged((AbsListView) v,
					AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
		// Returning false leaves the touch to the list's own handling.
		return false;
	}
}
