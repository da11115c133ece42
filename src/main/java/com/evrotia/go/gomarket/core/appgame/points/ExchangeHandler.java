/*
 * Main-thread handler for an exchange list container. Message 222 appends a loaded page of apps to
 * the container's shared list and refreshes its adapter, 333 shows the error state, and 444 shows
 * the list. The load-result listener posts 222, and 222 posts 444 itself once the last page has
 * arrived.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.os.Message;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppListResult;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.utils.MessageHandler;

import java.util.List;

class ExchangeHandler extends MessageHandler
{
  final ExchangePointsContainer owner;

  ExchangeHandler(ExchangePointsContainer exchangePointsContainer)
  {
    super();
    owner = exchangePointsContainer;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 222:
      Object obj = message.obj;
      // Cleared for any result, even a null or wrong-typed one, so the next load can start.
      owner.loading = false;
      if ((obj != null) && ((obj instanceof AppListResult)))
      {
        AppListResult result = (AppListResult)obj;
        owner.pageSize = result.pageId;
        owner.totalCount = result.totalPage;
        if (result.apps != null)
          for (BoutiqueApp boutiqueApp : result.apps)
            owner.items.add(boutiqueApp);
        owner.adapter.setApps(owner.items);
        owner.adapter.notifyDataSetChanged();
        // The ratio is computed in double and then truncated; e.g. 25 items with a page size of 10
        // give 2.
        owner.loadedRatio = ((int)(1.0D * owner.items.size() / owner.pageSize));
        // The list is shown only when both counters are positive and the page value has reached
        // the total.
        if ((owner.pageSize >= owner.totalCount) && (owner.pageSize > 0) && (owner.totalCount > 0))
        {
          owner.loading = false;
          owner.handler.postMessage(444);
        }
      }
      break;
    case 333:
      owner.showError();
      break;
    case 444:
      owner.showList();
      break;
    default:
      break;
    }
  }
}
