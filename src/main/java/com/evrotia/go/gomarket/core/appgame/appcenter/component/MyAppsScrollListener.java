/*
 * Pauses the shared ImageLoader during touch scrolling and flings on the "my apps" list. On idle,
 * it passes the header-adjusted visible range to the loader and resumes it. It also refreshes the
 * pinned header on every scroll callback.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.widget.AbsListView;
import android.widget.ListView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;

class MyAppsScrollListener implements AbsListView.OnScrollListener {

	final MyAppsContainer container;

	MyAppsScrollListener(MyAppsContainer container) {
		this.container = container;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// 取消恢复同样可以加载图片
				int start = view.getFirstVisiblePosition();
				int end = view.getLastVisiblePosition();
				ListView lv = null;
				if (view instanceof ListView) {
					lv = (ListView) view;
				}

				if (lv != null) {
					int headerCount = 0;
					headerCount = lv.getHeaderViewsCount();
					// Subtracting the header count turns list positions into data-row indices.
					// These go negative while a header is visible; for example, one header and
					// first position 0 give -1.
					end -= headerCount;
					start -= headerCount;
				}
				// The end is capped at getCount minus one, so the range stays within the list's
				// items.
				if (end >= view.getCount()) {
					end = view.getCount() - 1;
				}

				ImageLoader.getInstance().setVisibleRange(start, end);
				ImageLoader.getInstance().resume();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				ImageLoader.getInstance().pause();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				ImageLoader.getInstance().pause();
				break;
			default:

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// Only a PinnedHeaderListView has its header updated from the first visible position.
		// Other lists are left unchanged.
		if (view instanceof PinnedHeaderListView) {
			PinnedHeaderListView listView = (PinnedHeaderListView) view;

			listView.updatePinnedHeader(firstVisibleItem);
		}
	}
}
