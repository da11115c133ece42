/*
 * Routes messages posted by the points screen's click listeners to the owning activity on the
 * handler's thread. Message 1001 opens an app's detail page, 1002 downloads an app, and 1003 opens
 * an installed app by its package name. Each case checks the payload type first, so a message with
 * a missing or mismatched object is dropped without any effect.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.os.Handler;
import android.os.Message;

import com.evrotia.go.gomarket.core.appgame.base.bean.AppDetailInfoBean;
import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;

class ActivityHandler extends Handler
{
  final PointsActivity owner;

  ActivityHandler(PointsActivity pointsActivity)
  {
    super();
    owner = pointsActivity;
  }

  @Override
  public void handleMessage(Message message)
  {
    AppDetailInfoBean detailInfoBean;
    switch (message.what)
    {
    case 1001:
      if (message.obj != null && message.obj instanceof AppDetailInfoBean)
      {
        detailInfoBean = (AppDetailInfoBean)message.obj;
        // For jf type 1 the app's point value is stored before the detail page opens; other types
        // open the page without touching points.
        if (detailInfoBean.mJFType == 1)
          PointsHelper.applyPointsPurchase(detailInfoBean.mPkgName, null, detailInfoBean.mJFType, detailInfoBean.mJF);
        owner.openDetail(owner.context, detailInfoBean);
      }
      break;
    case 1002:
      if (message.obj != null && message.obj instanceof AppDetailInfoBean)
      {
        detailInfoBean = (AppDetailInfoBean)message.obj;
        owner.downloadApp(detailInfoBean);
      }
      break;
    case 1003:
      if (message.obj == null || !(message.obj instanceof String))
        break;
      String str = (String)message.obj;
      AppStatsHelper.openApp(owner.context, str);
      break;
    default:
      break;
    }
  }
}
