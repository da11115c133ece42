/*
 * Handles clicks on rows whose APK is already downloaded. It reads the app from the action_button
 * tag key, rebuilds the same download path bindButtons checked, records an effect click so the row
 * stops burning, and passes the path to the adapter's apps-management bridge.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.res.IdRes;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;
import com.evrotia.go.gomarket.core.appgame.gostore.download.GoStoreDownloader;

class DownloadClickListener2
  implements View.OnClickListener
{
  final BoutiqueAppAdapter3 adapter;
  
  DownloadClickListener2(BoutiqueAppAdapter3 adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view)
  {
    if ((view.getTag(IdRes.action_button) instanceof BoutiqueApp))
    {
      BoutiqueApp app = (BoutiqueApp)view.getTag(IdRes.action_button);
      String apkPath = GoStoreDownloader.DOWNLOAD_DIR + app.info.packname + "_" + app.info.version + ".apk";
      if (app.info.effect == 1) {
        AppStatsHelper.markEffectClicked(this.adapter.context, app.info.packname);
      }
      BoutiqueAppAdapter3.openAppsManagementFor(this.adapter, apkPath, app);
    }
  }
}
