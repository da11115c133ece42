/*
 * Starts loading the next page when the list comes to rest near its end; fling and touch-scroll
 * states do nothing.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.widget.AbsListView;

/**
 * Listener used when the list scrolls to bottom
 * 
 */
class EndOfListScrollListener implements AbsListView.OnScrollListener {

	final ExtraContainer container;

	EndOfListScrollListener(ExtraContainer container) {
		this.container = container;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			int lastVisibleItemIndex = view.getLastVisiblePosition();
			int itemCount = view.getCount();
			// The trigger point is half a page before the end, e.g. 40 items at 20.0 items per
			// page fire once the last visible index reaches 30.
			if (lastVisibleItemIndex >= (itemCount - container.itemsPerPage / 2.0)) {
				container.loadNextPage();
			}
			return;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			return;
		}
	}
}
