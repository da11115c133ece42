/*
 * Converts loader results of type 103 into messages for the manager view's UI handler. Status
 * Integer.MAX_VALUE with a non-empty list sends 102 carrying the list, while a null or empty list,
 * or status Integer.MIN_VALUE, sends 101 so the retry tip appears. All other types and statuses
 * are ignored.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import com.evrotia.go.gomarket.core.appgame.gostore.loader.LoadListener;

import java.util.List;

class PointsLoadListener
  implements LoadListener
{
  final PointsManagerView owner;

  PointsLoadListener(PointsManagerView pointsManagerView)
  {
    owner = pointsManagerView;
  }

  @Override
  public void onResult(int type, int status, Object result)
  {
    if ((type == 103) && (status == Integer.MAX_VALUE))
    {
      List resultList = (List)result;
      if ((resultList != null) && (resultList.size() > 0))
        owner.uiHandler.obtainMessage(102, resultList).sendToTarget();
      else
        owner.uiHandler.obtainMessage(101).sendToTarget();
    }
    else if ((type == 103) && (status == Integer.MIN_VALUE))
    {
      owner.uiHandler.obtainMessage(101).sendToTarget();
    }
  }
}
