/*
 * Broadcast receiver that forwards download progress to the points activity's manager view.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.go.gomarket.core.appgame.download.DownloadTask;

class DownloadUpdateReceiver extends BroadcastReceiver
{
  final PointsActivity owner;

  DownloadUpdateReceiver(PointsActivity pointsActivity)
  {
    super();
    owner = pointsActivity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // The task arrives as a Parcelable extra under "UPDATE_DOWNLOAD_INFO"; if it is absent, the
    // manager receives null.
    DownloadTask downloadTask = (DownloadTask)intent.getParcelableExtra("UPDATE_DOWNLOAD_INFO");
    owner.manager.updateDownloadTask(downloadTask);
  }
}
