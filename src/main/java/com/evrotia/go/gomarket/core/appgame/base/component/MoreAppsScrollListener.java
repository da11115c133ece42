/*
 * Pauses image loading while the list is touched or flung. When scrolling goes idle it prefetches
 * the next page, warns at the end of the list, and tells ImageLoader which rows are visible before
 * resuming it.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.Toast;

import com.evrotia.res.ResString;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;

class MoreAppsScrollListener implements OnScrollListener {

	final MoreAppsView view;

	MoreAppsScrollListener(MoreAppsView view) {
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

			// For example, with pageIndex 20 and 100 items, loading starts once the last visible
			// position reaches 100 - 10 = 90.
			if (v.getLastVisiblePosition() >= v.getCount() - view.pageIndex / 2) {
				// 下拉超总长度的一半时预览加载下一页
				view.loadNextPage(true);
			}
			// 滚动到最低端，已经滑动到底，提示用户没有更多应用了
			if (v.getLastVisiblePosition() >= v.getCount() - 1) {
				// The toast appears on every idle at the bottom once currentPage has reached
				// maxPage.
				if (view.currentPage >= view.maxPage) {
					Toast.makeText(view.getContext(), ResString.no_more_apps, Toast.LENGTH_SHORT)
							.show();
				}
			}

			int rawFirstVisibleItem = v.getFirstVisiblePosition();
			int rawLastVisibleItem = v.getLastVisiblePosition();
			ListView listView = null;
			if (v instanceof ListView) {
				listView = (ListView) v;
			}
			if (listView != null) {
				// Header rows are subtracted to get adapter positions. For example, with one
				// header, visible positions 1..5 become 0..4.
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
