/*
 * When the owner has a handler, asks it to open the installed app by sending message 1003 with the
 * package name from the detail bean captured at construction.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;

class PkgClickListener
  implements View.OnClickListener
{
  final PointsManagerView owner;
  private final AppDetailInfoBean detailInfo;

  PkgClickListener(PointsManagerView pointsManagerView, AppDetailInfoBean detailInfoBean)
  {
    owner = pointsManagerView;
    detailInfo = detailInfoBean;
  }

  @Override
  public void onClick(View view)
  {
    if (owner.handler != null)
    {
      owner.handler.obtainMessage(1003, detailInfo.mPkgName).sendToTarget();
    }
  }
}
