/*
 * Drives paging and icon loading for the featured list from the scroll state. The shared
 * ImageLoader pauses while the user drags or flings. When scrolling stops, the listener may load
 * the next page, may show the end-of-list tip, and resumes the loader limited to the visible
 * range.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;

class FeaturedScrollListener implements OnScrollListener {

	final FeaturedContainer container;

	FeaturedScrollListener(FeaturedContainer container) {
		this.container = container;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		ImageLoader loader = null;
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// The next page is requested within a quarter page of the end. pageSize / 4.0 is a
			// double, so pageSize 10 with 40 items gives 37.5, and loading starts once the last
			// visible position reaches 38.
			if ((absListView.getLastVisiblePosition()) >= (absListView.getCount() - container.pageSize / 4.0)) {
				container.loadMore();
			}

			// The tip appears only at the very last item and only once the current page has
			// reached the total.
			if (absListView.getLastVisiblePosition() >= (absListView.getCount() - 1)) {
				if (container.currentPage >= container.totalPage) {
					container.noMoreTip.show();
				}
			}

			int firstVisibleItem = absListView.getFirstVisiblePosition();
			int lastVisibleItem = absListView.getLastVisiblePosition();
			ListView listView = null;
			if (absListView instanceof ListView) {
				listView = (ListView) absListView;
			}
			if (listView != null) {
				// Header rows are subtracted so that indices count from the first data row.
				int heartCount = listView.getHeaderViewsCount();
				firstVisibleItem -= heartCount;
				lastVisibleItem -= heartCount;
			}
			// The last index is clamped to count - 1 before it is handed to the loader.
			lastVisibleItem = (lastVisibleItem < absListView.getCount()) ? lastVisibleItem : absListView
					.getCount() - 1;
			loader = com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader
					.getInstance();
			loader.setVisibleRange(firstVisibleItem, lastVisibleItem);
			loader.resume();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			loader = com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader
					.getInstance();
			loader.pause();
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			loader = com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader
					.getInstance();
			loader.pause();
			break;
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
