/*
 * Drives paging and image loading for the container's list from scroll state changes. While the
 * list is touched or flung, ImageLoader is paused. When scrolling stops, the listener may request
 * the next page and shows the no-more-data tip at the very end. It then resumes ImageLoader after
 * giving it the range of visible rows.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.widget.AbsListView;
import android.widget.ListView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;

class EditorFavoriteScrollListener implements AbsListView.OnScrollListener {
    final EditorFavoriteContainer container;

    EditorFavoriteScrollListener(EditorFavoriteContainer container)
    {
        this.container = container;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        switch (scrollState)
        {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            {
                // 加载下一页 当滑动到当前页面总列表的一半位置
                if (view.getLastVisiblePosition() >= view.getCount()
                        - (container.itemsPerPage / 2.0))
                {
                    // Loading starts at half a page from the end. For example, with itemsPerPage
                    // 20.0 and getCount 100, the next page is requested once the last visible
                    // position is at least 90.
                    container.loadNextPage();
                }

                // The tip appears only when the last row is visible and currentPage has reached
                // the total page count stored in loadedRatio.
                if (view.getLastVisiblePosition() >= view.getCount() - 1 && container.currentPage >= container.loadedRatio)
                {
                	container.noMoreDataTip.show();
                }

                // 优先加载可视图片
                int start = view.getFirstVisiblePosition();
                int end = view.getLastVisiblePosition();

                ListView listView = null;

                if (view instanceof ListView)
                {
                    listView = (ListView) view;
                }

                if (listView != null)
                {
                    // Visible positions count header views, so they are shifted by the header
                    // count to become adapter positions. For example, with one header, positions
                    // 1..5 become 0..4.
                    int count = listView.getHeaderViewsCount();
                    end -= count;
                    start -= count;
                }

                // getCount here still includes header and footer views, so end is capped at the
                // last list position.
                if (end >= view.getCount())
                {
                    end = view.getCount() - 1;
                }

                ImageLoader.getInstance().setVisibleRange(start, end);

                // The range is set before resume, so it is in place when loading restarts.
                ImageLoader.getInstance().resume();
            }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            {
                // Loading stays paused until the list next becomes idle.
                ImageLoader.getInstance().pause();
            }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            {
                ImageLoader.getInstance().pause();
            }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount)
    {
    }

}
