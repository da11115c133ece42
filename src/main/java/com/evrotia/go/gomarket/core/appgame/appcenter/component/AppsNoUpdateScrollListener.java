/*
 * Pauses the shared ImageLoader while the list is dragged or flung. When scrolling stops, it gives
 * the loader the range of visible adapter rows before resuming it. onScroll does nothing.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;

class AppsNoUpdateScrollListener implements OnScrollListener {
  final AppsNoUpdateViewContainer container;

  AppsNoUpdateScrollListener(AppsNoUpdateViewContainer container2) {
    container = container2;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    switch (scrollState) {
      case OnScrollListener.SCROLL_STATE_FLING:
        ImageLoader.getInstance().pause();
        break;
      case OnScrollListener.SCROLL_STATE_IDLE:
        // Load images only for the visible rows, not counting header views
        int position = view.getFirstVisiblePosition();
        int lastIndex = view.getLastVisiblePosition();
        ListView listview = null;
        int headerCount = 0;
        if (view instanceof ListView) {
          listview = (ListView) view;
        }
        if (listview != null) {
          headerCount = listview.getHeaderViewsCount();
        }
        // Header rows shift adapter positions. Example: with first 3, last 10 and one header, the
        // range becomes 2 to 9. A visible header makes the start -1. The end is then capped at
        // getCount() - 1.
        lastIndex -= headerCount;
        position -= headerCount;
        if (lastIndex >= view.getCount()) {
          lastIndex = view.getCount() - 1;
        }
        ImageLoader.getInstance().setVisibleRange(position, lastIndex);
        ImageLoader.getInstance().resume();
        break;
      case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
        ImageLoader.getInstance().pause();
        break;
      default:
        break;
    }
  }
}
