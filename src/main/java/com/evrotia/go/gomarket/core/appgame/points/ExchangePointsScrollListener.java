/*
 * Pauses the shared image loader while a list is dragged or flung. When scrolling stops, it asks
 * the container for more rows near the end and shows a toast once nothing more remains. It then
 * resumes image loading for only the visible rows. The container supplies loadedRatio,
 * progressParams and progressBar.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.res.ResString;

class ExchangePointsScrollListener implements AbsListView.OnScrollListener {
    final ExchangePointsContainer container;

    ExchangePointsScrollListener(ExchangePointsContainer container) {
        this.container = container;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_FLING:
            case SCROLL_STATE_TOUCH_SCROLL:
                ImageLoader.getInstance().pause();
                break;
            case SCROLL_STATE_IDLE: {
                // More rows are requested once the last visible row is within half of loadedRatio
                // rows of the end; for example, with count 40 and loadedRatio 10 this fires at
                // position 35 or later.
                if (view.getLastVisiblePosition() >= (view.getCount() - container.loadedRatio / 2d)) {
                    container.loadMore();
                }
                if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                    // The toast appears only when the very last row is visible and progressParams
                    // has reached progressBar.
                    if (container.progressParams >= container.progressBar) {
                        Toast.makeText(container.getContext(), ResString.no_more_items, Toast.LENGTH_SHORT).show();
                    }
                }

                int start = view.getFirstVisiblePosition();
                int end = view.getLastVisiblePosition();
                ListView list = null;
                if (view instanceof ListView) {
                    list = (ListView) view;
                }
                // Header views take list positions, so their count is subtracted to turn positions
                // into data indices; with one header, positions 1..5 become 0..4.
                if (list != null) {
                    int headerCount = list.getHeaderViewsCount();
                    start -= headerCount;
                    end -= headerCount;
                }
                if (end >= view.getCount()) {
                    end = view.getCount() - 1;
                }
                // The visible range is set before resume so the resumed loader works on the new
                // rows.
                ImageLoader.getInstance().setVisibleRange(start, end);
                ImageLoader.getInstance().resume();
            }
            break;
        }
    }
}
