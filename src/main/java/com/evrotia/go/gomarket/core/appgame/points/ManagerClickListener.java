/*
 * When the owner has a handler, asks it to open the current app's detail page by sending message
 * 1001 with the owner's detail bean.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.view.View;

class ManagerClickListener
  implements View.OnClickListener
{
  final PointsManagerView owner;

  ManagerClickListener(PointsManagerView pointsManagerView)
  {
    owner = pointsManagerView;
  }

  @Override
  public void onClick(View view)
  {
    if (owner.handler != null) {
      owner.handler.obtainMessage(1001, owner.infoBean).sendToTarget();
    }
  }
}
