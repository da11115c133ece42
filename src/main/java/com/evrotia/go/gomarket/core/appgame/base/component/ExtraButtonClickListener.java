/*
 * Asks LoadManager to reload when the bound button is clicked; the container reference is held but
 * not used.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.loader.LoadManager;

class ExtraButtonClickListener implements View.OnClickListener {
    final NewExtraContainer container;

    ExtraButtonClickListener(NewExtraContainer newExtraContainer) {
        this.container = newExtraContainer;
    }

    @Override
    public void onClick(View v) {
        LoadManager.reload();
    }
}
