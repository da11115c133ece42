/*
 * Background thread that sends the tab data and then posts 103, which makes the manager handler
 * call loadPoints on the main thread.
 */
package com.evrotia.go.gomarket.core.appgame.points;

class RefreshThread extends Thread
{
  final PointsManagerView owner;

  RefreshThread(PointsManagerView pointsManagerView)
  {
    super();
    owner = pointsManagerView;
  }

  @Override
  public void run()
  {
    owner.sendTabData();
    owner.uiHandler.sendEmptyMessage(103);
  }
}
