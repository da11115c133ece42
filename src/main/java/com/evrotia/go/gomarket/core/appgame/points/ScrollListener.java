/*
 * Pauses image loading while a points list is dragged or flinging. When the list settles, it
 * resumes loading for the visible rows, loads the next page near the end, and shows a toast when
 * no pages remain.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoader;
import com.evrotia.res.ResString;

class ScrollListener
  implements AbsListView.OnScrollListener
{
  final PointsContainer owner;

  ScrollListener(PointsContainer pointsContainer)
  {
    owner = pointsContainer;
  }

  @Override
  public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  @Override
  public void onScrollStateChanged(AbsListView listView, int scrollState)
  {
    switch (scrollState)
    {
    // In AbsListView, state 0 is idle, 1 is touch scrolling and 2 is flinging.
    case 0:
      // The prefetch threshold is half of loadedRatio rows from the end; e.g. with 30 rows and
      // loadedRatio 10, the next page loads once row 25 is visible.
      if (listView.getLastVisiblePosition() >= listView.getCount() - owner.loadedRatio / (2.0D) )
        owner.loadNextPage();
      // The toast appears only when the very last row is visible and currentPage has reached
      // totalPages.
      if ((listView.getLastVisiblePosition() >= listView.getCount() - 1) && (owner.currentPage >= owner.totalPages))
        Toast.makeText(owner.getContext(), ResString.noMoreData, Toast.LENGTH_SHORT).show();
      int i = listView.getFirstVisiblePosition();
      int j = listView.getLastVisiblePosition();
      ListView headerListView = null;
      int k;
      if ((listView instanceof ListView))
        headerListView = (ListView)listView;
      if (headerListView != null)
      {
        k = headerListView.getHeaderViewsCount();
        // Header rows are subtracted so the range is in adapter positions; e.g. with one header,
        // visible rows 3 to 8 become 2 to 7.
        i -= k;
        j -= k;
      }
      // Clamps the end of the range to the last position the list reports.
      if (j >= listView.getCount())
        j = listView.getCount() - 1;
      ImageLoader.getInstance().setVisibleRange(i, j);
      ImageLoader.getInstance().resume();
      break;
    case 1:
      ImageLoader.getInstance().pause();
      break;
    case 2:
      ImageLoader.getInstance().pause();
      break;
    default:
      break;
    }
  }
}
