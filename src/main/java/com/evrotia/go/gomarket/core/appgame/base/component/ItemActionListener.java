/*
 * Handles clicks on free rows for both download modes of DownloadModeClickListener. Each handler
 * reads the app and zero-based position from view tags, uploads an ad statistic and a click report
 * with the one-based position, and records an effect click for burning apps. A downloadtype of 1
 * starts a download through the adapter; any other value opens the detail page instead.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.sytadex.statistics.ad.AdStatisticsManager;
import com.evrotia.res.IdRes;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppUtils;
import com.evrotia.go.gomarket.core.appgame.base.utils.DownloadModeClickListener;
import com.evrotia.go.gomarket.core.statistics.ClickReporter;

class ItemActionListener
  extends DownloadModeClickListener
{
  final BoutiqueAppAdapter3 adapter;
  
  ItemActionListener(BoutiqueAppAdapter3 adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onInternalDownload(View view)
  {
    // bindButtons sets both tags together only for free rows; a view missing either is ignored.
    if (((view.getTag(IdRes.action_button) instanceof BoutiqueApp)) && ((view.getTag(IdRes.action_container) instanceof Integer)))
    {
      BoutiqueApp app = (BoutiqueApp)view.getTag(IdRes.action_button);
      int position = ((Integer)view.getTag(IdRes.action_container)).intValue();
      AdStatisticsManager.getInstance(this.adapter.context).upload(23, String.valueOf(app.info.appid), "a000", 1, AppUtils.getChannel(this.adapter.context), "7", String.valueOf(app.typeid), position + 1);
      ClickReporter.reportClick(this.adapter.context, String.valueOf(app.info.appid), "a000", "7", String.valueOf(app.typeid), app.info.packname, position + 1);
      if (app.info.effect == 1) {
        AppStatsHelper.markEffectClicked(this.adapter.context, app.info.packname);
      }
      // The only difference from onSystemDownload is the secondaryMode argument: false here, true
      // there.
      if (app.info.downloadtype == 1) {
        this.adapter.startDownload(app, position + 1, false);
      } else {
        BoutiqueAppAdapter3.handleItemClickFor(this.adapter, app, position);
      }
    }
  }
  
  @Override
  public void onSystemDownload(View view)
  {
    if (((view.getTag(IdRes.action_button) instanceof BoutiqueApp)) && ((view.getTag(IdRes.action_container) instanceof Integer)))
    {
      BoutiqueApp app = (BoutiqueApp)view.getTag(IdRes.action_button);
      int position = ((Integer)view.getTag(IdRes.action_container)).intValue();
      AdStatisticsManager.getInstance(this.adapter.context).upload(23, String.valueOf(app.info.appid), "a000", 1, AppUtils.getChannel(this.adapter.context), "7", String.valueOf(app.typeid), position + 1);
      ClickReporter.reportClick(this.adapter.context, String.valueOf(app.info.appid), "a000", "7", String.valueOf(app.typeid), app.info.packname, position + 1);
      if (app.info.effect == 1) {
        AppStatsHelper.markEffectClicked(this.adapter.context, app.info.packname);
      }
      if (app.info.downloadtype == 1) {
        this.adapter.startDownload(app, position + 1, true);
      } else {
        // Non-direct apps go to the detail page with the zero-based position, which
        // handleItemClick converts to one-based.
        BoutiqueAppAdapter3.handleItemClickFor(this.adapter, app, position);
      }
    }
  }
}
