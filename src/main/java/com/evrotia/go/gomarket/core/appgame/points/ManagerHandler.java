/*
 * Main-thread handler that turns the points loader's results into the manager view's tabbed pages.
 * Message 101 ends loading and shows a retry tip, and 103 starts a new load. Message 102 carries
 * the loaded groups: the first 102 builds tabs and one page per non-empty group, and later ones
 * only refresh pages already built. The owner's needRefresh flag decides which of these two paths
 * runs.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.os.Handler;
import android.os.Message;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.component.AppGameView;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppListFilter;

import java.util.ArrayList;
import java.util.List;

class ManagerHandler extends Handler
{
  final PointsManagerView owner;

  ManagerHandler(PointsManagerView pointsManagerView)
  {
    super();
    owner = pointsManagerView;
  }

  @Override
  public void handleMessage(Message message)
  {
    // Shared by the two screen-selection loops below; only one of them runs for a given message.
    int i = 0;
    switch (message.what)
    {
    case 101:
      owner.loading = false;
      // The retry tip's listener calls loadPoints on the owner again.
      owner.loadingHelper.showTip(new RetryClickListener(this), 1);
      break;
    case 102:
      if (!owner.needRefresh)
      {
        // Set before building, so every later 102 takes the refresh path at the bottom.
        owner.needRefresh = true;
        owner.contentLayout.setVisibility(8);
        owner.loading = false;
        List resultList = (List)message.obj;
        ArrayList titles = new ArrayList();
        // A tab title is added only for a group with at least one app, so empty groups get no tab.
        for (int j = 0; j < resultList.size(); j++)
        {
          AppListResult result = (AppListResult)resultList.get(j);
          if ((result != null) && (result.apps != null) && (result.apps.size() != 0))
            titles.add(result.title);
        }
        owner.addTabs(titles);
        owner.addScroller();
        List sortedList = AppListFilter.processSpecialItems(resultList);
        int count = 0;
        for (int j = 0; j < sortedList.size(); j++)
        {
          AppListResult result = (AppListResult)sortedList.get(j);
          if ((result != null) && (result.apps != null) && (result.apps.size() != 0))
          {
            // The first app's jftype picks the page kind: 1 makes a points page and 2 an exchange
            // page, while any other value adds no page but is still counted below.
            if (result.apps.get(0).info.jftype == 1)
            {
              PointsContainer pointsContainer = new PointsContainer(owner.getContext());
              pointsContainer.showPageData((AppListResult)sortedList.get(j), false);
              owner.scrollerView.addView(pointsContainer);
            }
            else if (result.apps.get(0).info.jftype == 2)
            {
              ExchangePointsContainer exchangePointsContainer = new ExchangePointsContainer(owner.getContext());
              exchangePointsContainer.showPageData((AppListResult)sortedList.get(j), false);
              owner.scrollerView.addView(exchangePointsContainer);
            }
            // Counted for every non-empty group, whether or not a page was added.
            count++;
          }
        }
        owner.scrollerView.setScreenCount(count);
        // entrance 14 opens on the first exchange page, any other on the first points page
        if (owner.access == 14)
        {
          for (; i < owner.scrollerView.getChildCount(); i++)
          {
            // Finds the first page of the wanted kind; if there is none, the current screen is
            // left unchanged.
            if ((AppGameView)owner.scrollerView.getChildAt(i) instanceof ExchangePointsContainer)
            {
              owner.scrollerView.setCurrentScreen(i);
              break;
            }
          }
          break;
        }
        for (; i < owner.scrollerView.getChildCount(); i++)
        {
          if ((AppGameView)owner.scrollerView.getChildAt(i) instanceof PointsContainer)
          {
            owner.scrollerView.setCurrentScreen(i);
            break;
          }
        }
        break;
      }
      // Refresh path: each non-null result goes to every page whose current page id equals the
      // result's type id.
      for (AppListResult result : (List<AppListResult>)message.obj)
      {
        if (result != null)
          for (int j = 0; j < owner.scrollerView.getChildCount(); j++)
          {
            AppGameView appGameView = (AppGameView)owner.scrollerView.getChildAt(j);
            if (appGameView.getCurrentPage() == result.typeId)
              appGameView.showPageData(result, false);
          }
      }
      break;
    case 103:
      owner.loadPoints();
      break;
    default:
      break;
    }
  }
}
