/*
 * Pauses image loading during touch scrolls and flings. When idle it prefetches the next page near
 * the end of the list, turns visible positions into adapter positions by subtracting header rows,
 * and gives that range to ImageLoader before resuming it.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;

class MoreRecommendedAppsScrollListener implements OnScrollListener {

	final MoreRecommendedAppsView view;

	MoreRecommendedAppsScrollListener(MoreRecommendedAppsView view) {
		this.view = view;
	}

	@Override
	public void onScrollStateChanged(AbsListView v, int state) {
		switch (state) {

		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

			ImageLoader.getInstance().pause();
			break;
		case OnScrollListener.SCROLL_STATE_FLING:

			ImageLoader.getInstance().pause();

			break;
		case OnScrollListener.SCROLL_STATE_IDLE:

			// Prefetch starts within pageIndex / 2 items of the end. For example, with pageIndex
			// 12 and 60 items it starts at last visible position 54.
			if (v.getLastVisiblePosition() >= v.getCount() - view.pageIndex / 2) {
				// 下拉超总长度的一半时预览加载下一页
				view.loadNextPage(true);
			}
			int rawFirstVisibleItem = v.getFirstVisiblePosition();
			int rawLastVisibleItem = v.getLastVisiblePosition();
			ListView listView = null;
			if (v instanceof ListView) {
				listView = (ListView) v;
			}
			if (listView != null) {
				// With one header, visible positions 1..6 become adapter positions 0..5.
				int offset = listView.getHeaderViewsCount();
				rawLastVisibleItem = rawLastVisibleItem - offset;
				rawFirstVisibleItem = rawFirstVisibleItem - offset;
			}
			// getCount() includes header rows, so the end of the range is clamped to getCount() -
			// 1.
			if (rawLastVisibleItem >= v.getCount()) {
				rawLastVisibleItem = v.getCount() - 1;
			}
			// 主动更新可见项
			ImageLoader.getInstance().setVisibleRange(rawFirstVisibleItem, rawLastVisibleItem);
			ImageLoader.getInstance().resume();

			break;
		default:
			break;

		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

	}

}
