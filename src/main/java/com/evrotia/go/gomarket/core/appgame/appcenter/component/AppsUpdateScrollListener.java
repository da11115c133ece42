/*
 * Pauses the shared ImageLoader while the update list is dragged or flung. Once the list goes
 * idle, it gives the loader the range of visible data rows and resumes it. The container reference
 * is stored but not read by these callbacks.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.widget.AbsListView;
import android.widget.ListView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;

class AppsUpdateScrollListener implements AbsListView.OnScrollListener {

	final AppsUpdateViewContainer container;

	AppsUpdateScrollListener(AppsUpdateViewContainer container) {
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
					// Headers occupy list positions, so both ends shift down by the header count.
					// For example, with one header and visible positions 0 to 5, the range becomes
					// -1 to 4.
					end -= headerCount;
					start -= headerCount;
				}
				// Capping keeps the end below getCount, so the range never runs past the list's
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

	}
}
