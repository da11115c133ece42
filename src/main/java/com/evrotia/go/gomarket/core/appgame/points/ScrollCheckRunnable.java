/*
 * Calls loadMore on the exchange container once the list's last visible row is among its final two
 * rows; e.g. with 20 rows, this happens when row 18 becomes visible.
 */
package com.evrotia.go.gomarket.core.appgame.points;

class ScrollCheckRunnable
  implements Runnable
{
  final ExchangePointsContainer owner;

  ScrollCheckRunnable(ExchangePointsContainer exchangePointsContainer)
  {
    owner = exchangePointsContainer;
  }

  @Override
  public void run()
  {
    if (owner.listView.getLastVisiblePosition() >= owner.listView.getCount() - 2)
      owner.loadMore();
  }
}
