/*
 * Handles clicks on priced rows. It reads the app and position from the tags bindButtons set,
 * records an effect click for burning apps, and opens the detail page through the adapter rather
 * than starting a download.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.res.IdRes;
import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;
import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;

class PriceClickListener2
  implements View.OnClickListener
{
  final BoutiqueAppAdapter3 adapter;
  
  PriceClickListener2(BoutiqueAppAdapter3 adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view)
  {
    if ((!(view.getTag(IdRes.action_button) instanceof BoutiqueApp)) && (!(view.getTag(IdRes.action_container) instanceof Integer))) {
      return;
    }
    BoutiqueApp app = (BoutiqueApp)view.getTag(IdRes.action_button);
    int position = ((Integer)view.getTag(IdRes.action_container)).intValue();
    if (app.info.effect == 1) {
      AppStatsHelper.markEffectClicked(this.adapter.context, app.info.packname);
    }
    BoutiqueAppAdapter3.handleItemClickFor(this.adapter, app, position);
  }
}
