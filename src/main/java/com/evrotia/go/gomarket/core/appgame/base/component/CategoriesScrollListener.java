/*
 * Pauses the shared ImageLoader while the list is touch-scrolling or flinging. Once scrolling goes
 * idle, it passes the loader the visible position range and resumes it.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.widget.AbsListView;
import android.widget.ListView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;

class CategoriesScrollListener implements AbsListView.OnScrollListener {
    final CategoriesContainer container;

    CategoriesScrollListener(CategoriesContainer container2) {
        this.container = container2;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0: idle, 1: touch scroll, 2: fling
        switch (scrollState) {
            case 0:
                int firstVisiblePosition = view.getFirstVisiblePosition();
                int lastVisiblePosition = view.getLastVisiblePosition();
                ListView listView = null;
                if (view instanceof ListView) {
                    listView = (ListView) view;
                }
                // Header views shift list positions, so subtracting the header count turns them
                // into data indices: with 1 header and rows 0..5 visible, the range becomes -1..4.
                if (listView != null) {
                    int hdc = listView.getHeaderViewsCount();
                    lastVisiblePosition -= hdc;
                    firstVisiblePosition -= hdc;
                }
                // Caps the end at getCount() - 1 so the range never runs past the last counted
                // position.
                if (lastVisiblePosition >= view.getCount()) {
                    lastVisiblePosition = view.getCount() - 1;
                }
                ImageLoader.getInstance().setVisibleRange(firstVisiblePosition, lastVisiblePosition);
                ImageLoader.getInstance().resume();
                return;
            case 1:
                ImageLoader.getInstance().pause();
                return;
            case 2:
                ImageLoader.getInstance().pause();
                return;
            default:
                return;
        }
    }

    /**
     * Per-frame scroll updates are ignored; only state changes drive the loader.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
