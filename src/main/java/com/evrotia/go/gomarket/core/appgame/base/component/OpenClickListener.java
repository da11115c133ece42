/*
 * Click handler that passes its PriceAlertContainer's context to NetworkSettings.open, whichever
 * view was clicked.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.net.NetworkSettings;

class OpenClickListener implements
        View.OnClickListener {
    final PriceAlertContainer container;

    OpenClickListener(PriceAlertContainer container) {
        this.container = container;
    }

    public void onClick(View arg0) {
        NetworkSettings.open(container.getContext());
    }
}
