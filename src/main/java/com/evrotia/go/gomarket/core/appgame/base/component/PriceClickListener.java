/*
 * Click handler for a paid app's price button. It opens the app detail screen through the adapter,
 * passing the 0-based row position that the adapter shifts by one.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;

class PriceClickListener implements View.OnClickListener
{

    final BoutiqueAppAdapter adapter;

    private final BoutiqueApp app;

    private final int position;

    PriceClickListener(BoutiqueAppAdapter adapter, BoutiqueApp app, int position)
    {
        this.adapter = adapter;
        this.app = app;
        this.position = position;
    }

    @Override
    public void onClick(View arg0)
    {
        adapter.openAppDetail(app, position);
    }

}
