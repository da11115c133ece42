/*
 * Click handler that asks its PriceAlertContainer for the next page, as the idle-scroll prefetch
 * does.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final PriceAlertContainer container;

    LoadMoreClickListener(PriceAlertContainer container) {
        this.container = container;
    }

    public void onClick(View arg0) {
        container.loadNextPage();
    }
}
