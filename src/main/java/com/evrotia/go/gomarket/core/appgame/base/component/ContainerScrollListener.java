/*
 * Scroll listener for the price alert list that drives paging and image loading. While the list
 * moves (state 1, touch scroll, and state 2, fling) the shared ImageLoader is paused. When the
 * list settles to idle (state 0), the listener may request the next page and shows the loading
 * view at the very end once every page is loaded. It then resumes the loader with the visible
 * range in adapter positions. onScroll keeps a PinnedHeaderListView's header in step with the
 * first visible item.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.widget.AbsListView;
import android.widget.ListView;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.PinnedHeaderListView;
import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;

class ContainerScrollListener implements
        android.widget.AbsListView.OnScrollListener {
    final PriceAlertContainer container;

    ContainerScrollListener(PriceAlertContainer container) {
        this.container = container;
    }

    public void onScrollStateChanged(AbsListView paramAbsListView,
                                     int paramInt) {
        switch (paramInt) {
            case 0:
                // idle: prefetch the next page and load images of the visible rows
                if (paramAbsListView.getLastVisiblePosition() >= paramAbsListView.getCount() - (container.itemsPerPage / 2.0)) {
                    container.loadNextPage();
                }
                if (paramAbsListView.getLastVisiblePosition() >= paramAbsListView.getCount() - 1) {
                    if (container.currentPage >= container.totalPages) {
                        container.loadingView.show();
                    }
                }
                int firstPos = paramAbsListView.getFirstVisiblePosition();
                int lastPos = paramAbsListView.getLastVisiblePosition();
                ListView listView = null;
                if (paramAbsListView instanceof ListView) {
                    listView = ((ListView) paramAbsListView);
                }
                if (listView != null) {
                    // Header views come first in ListView positions, so subtracting them turns
                    // visible positions into adapter indices; for example, one header and visible
                    // rows 1..8 give 0..7.
                    int headerCount = listView.getHeaderViewsCount();
                    lastPos = lastPos - headerCount;
                    firstPos = firstPos - headerCount;
                }
                if (lastPos >= paramAbsListView.getCount()) {
                    lastPos = paramAbsListView.getCount() - 1;
                }
                ImageLoader.getInstance().setVisibleRange(firstPos, lastPos);
                ImageLoader.getInstance().resume();
                break;
            case 1:
                ImageLoader.getInstance().pause();
                break;
            case 2:
                ImageLoader.getInstance().pause();
                break;
        }
    }

    public void onScroll(AbsListView paramAbsListView, int paramInt1,
                         int paramInt2, int paramInt3) {
        if (paramAbsListView instanceof PinnedHeaderListView) {
            PinnedHeaderListView t = (PinnedHeaderListView) paramAbsListView;
            t.updatePinnedHeader(paramInt1);
        }
    }

}
