/*
 * Drives paging and image loading from the grid's scroll state: touch scrolling and flinging pause
 * the shared ImageLoader, while coming to rest may request the next page, show the container's
 * toast on the last page, and resume the loader for the visible rows only.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;

/**
 * <br>类描述: 列表滚动监听器
 */

class GridScrollListener implements OnScrollListener {

	/**
	 * <br>功能简述:构造函数
	 * @param container_
	 */
	GridScrollListener(GridViewContainer container_) {
		super();
		container = container_;
	}

	final GridViewContainer container;

	/*         (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_FLING :
				ImageLoader.getInstance().pause();
				break;
			case OnScrollListener.SCROLL_STATE_IDLE :
				// Prefetch threshold: with pageProgress 12 and 20 rows, 20 - 12 / 6.0 = 18, so
				// resting with row 18 or later visible calls loadNextPage.
				if (view.getLastVisiblePosition() >= view.getCount() - container.pageProgress / 6.0) {
					container.loadNextPage();
				}
				if (view.getLastVisiblePosition() >= view.getCount() - 1) {
					// With the final row visible and pageId at or past pageCount, the container's
					// toast is shown.
					if (container.pageId >= container.pageCount) {
						container.toast.show();
					}
				}

				// 加载图片
				int start = 0;
				int end = 0;
				start = view.getFirstVisiblePosition();
				end = view.getLastVisiblePosition();
				if (view instanceof ListView) {
					ListView lv = (ListView) view;
					// Header views shift list positions, so they are subtracted to get adapter row
					// indices, the same row index getView passes to the loader.
					int headerCount = lv.getHeaderViewsCount();
					start -= headerCount;
					end -= headerCount;
				}
				if (end >= view.getCount()) {
					end = view.getCount() - 1;
				}
				ImageLoader.getInstance().setVisibleRange(start, end);

				ImageLoader.getInstance().resume();
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL :
				ImageLoader.getInstance().pause();
				break;
			default :
				break;
		}
	}

	/*         (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

}
