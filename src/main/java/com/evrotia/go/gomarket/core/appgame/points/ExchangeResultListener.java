/*
 * Bridges the list loader to the exchange container: only results of the loader's result action
 * are forwarded to the handler as message 222 carrying the result object, and all other types are
 * ignored.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import com.evrotia.go.gomarket.core.appgame.base.component.AppListLoader;
import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;

class ExchangeResultListener
  implements LoadListener
{
  final ExchangePointsContainer owner;

  ExchangeResultListener(ExchangePointsContainer exchangePointsContainer)
  {
    owner = exchangePointsContainer;
  }

  @Override
  public void onResult(int type, int status, Object result)
  {
    if (type == AppListLoader.RESULT_ACTION)
      owner.handler.postMessageWithArgs(222, -1, -1, result);
  }
}
