/*
 * Click handler that triggers the static LoadManager.reload, whichever view was clicked.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.loader.LoadManager;

class ReloadClickListener implements View.OnClickListener {
    final PriceAlertContainer container;

    ReloadClickListener(PriceAlertContainer container) {
        this.container = container;
    }

    public void onClick(View arg0) {
        LoadManager.reload();
    }
}
