/*
 * Scroll listener for the wallpaper grid that drives paging and image loading. When scrolling
 * stops, it may request the next page, show the no-more tip at the end, and give ImageLoader the
 * visible adapter range before resuming it. While the list is being touched or flung, image
 * loading is paused.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.widget.AbsListView;
import android.widget.ListView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;

class WallpaperGridScrollListener implements AbsListView.OnScrollListener {
    final WallpaperGridContainer container;

    WallpaperGridScrollListener(WallpaperGridContainer container) {
        this.container = container;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int startPosition = 0, endPosition = 0;
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Prefetch starts one sixth of an average page before the end. With
                // averagePageSize 18 and 60 items, a last visible position of 57 or more loads the
                // next page.
                if (view.getLastVisiblePosition() >= view.getCount() - container.averagePageSize / 6.0) {
                    container.loadNextPage();
                }
                
                // The tip needs both the last item to be visible and currentPage to be at or past
                // totalPages.
                if (view.getLastVisiblePosition() >= view.getCount() - 1 && container.currentPage >= container.totalPages) {
                    container.noMoreTip.show();
                }
                startPosition = view.getFirstVisiblePosition();
                endPosition = view.getLastVisiblePosition();
                
                // Header rows are subtracted so the range is in adapter positions. With one
                // header, visible positions 1 to 8 become 0 to 7.
                if (view instanceof ListView) {
                    ListView listView = (ListView) view;
                    int headerCount = listView.getHeaderViewsCount();
                    startPosition = startPosition - headerCount;
                    endPosition = endPosition - headerCount;
                }
                
                // Keeps the end position within the item count.
                if (endPosition >= view.getCount()) {
                    endPosition = view.getCount() - 1;
                }
                
                ImageLoader.getInstance().setVisibleRange(startPosition, endPosition);
                ImageLoader.getInstance().resume();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                // Loading waits while the list moves and restarts at idle with the new visible
                // range.
                ImageLoader.getInstance().pause();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                ImageLoader.getInstance().pause();
                break;
        }
    }

}
