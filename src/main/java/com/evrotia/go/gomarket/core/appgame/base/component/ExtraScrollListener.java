/*
 * Drives paging and icon loading from the list's scroll state. When scrolling stops it prefetches
 * the next page near the end and shows the no-more tip on the last page. It then gives ImageLoader
 * the visible range and resumes it. Touch scrolling and flinging pause icon loading until the list
 * is idle again.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.widget.AbsListView;
import android.widget.ListView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;

class ExtraScrollListener implements AbsListView.OnScrollListener {
    final NewExtraContainer container;

    ExtraScrollListener(NewExtraContainer newExtraContainer) {
        this.container = newExtraContainer;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case 0:
                // Prefetches once the last visible row is within half a page of the end. For
                // example, with 40 rows and 20 items per page, loading starts at position 30.
                if (((double) absListView.getLastVisiblePosition()) >= ((double) absListView.getCount()) - (this.container.mItemsPerPage / 2.0d)) {
                    this.container.loadNextPage();
                }
                // The tip appears only when the last row is visible and every known page has been
                // loaded.
                if (absListView.getLastVisiblePosition() >= absListView.getCount() - 1 && this.container.mCurrentPage >= this.container.mTotalPage) {
                    this.container.mNoMoreTip.show();
                }
                int firstVisiblePosition = absListView.getFirstVisiblePosition();
                int lastVisiblePosition = absListView.getLastVisiblePosition();
                ListView listView = null;
                if (absListView instanceof ListView) {
                    listView = (ListView) absListView;
                }
                if (listView != null) {
                    // ListView positions include header views, so they are shifted back to adapter
                    // positions before reaching ImageLoader.
                    int headerViewsCount = listView.getHeaderViewsCount();
                    lastVisiblePosition -= headerViewsCount;
                    firstVisiblePosition -= headerViewsCount;
                }
                if (lastVisiblePosition >= absListView.getCount()) {
                    // The last position is capped at count - 1.
                    lastVisiblePosition = absListView.getCount() - 1;
                }
                ImageLoader.getInstance().setVisibleRange(firstVisiblePosition, lastVisiblePosition);
                ImageLoader.getInstance().resume();
                return;
            case 1:
            case 2:
                ImageLoader.getInstance().pause();
                return;
            default:
                return;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
