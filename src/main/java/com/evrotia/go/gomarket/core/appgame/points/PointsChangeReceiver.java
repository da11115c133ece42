/*
 * Refreshes the manager view's points display when the "action_points_change" broadcast arrives,
 * as sent by PointsHelper.consumePoints, and skips it while the activity has no manager.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PointsChangeReceiver extends BroadcastReceiver
{
  final PointsActivity owner;

  PointsChangeReceiver(PointsActivity pointsActivity)
  {
    super();
    owner = pointsActivity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if ((intent.getAction().equals("action_points_change")) && (owner.manager != null))
      owner.manager.refreshPointsView();
  }
}
