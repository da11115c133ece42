/*
 * Opens the app detail screen from the container's context when the bound view is clicked.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.launcher.AppDetailLauncher;

class ExtraActionClickListener implements View.OnClickListener {
    final NewExtraContainer container;

    ExtraActionClickListener(NewExtraContainer newExtraContainer) {
        this.container = newExtraContainer;
    }

    @Override
    public void onClick(View v) {
        AppDetailLauncher.launch(this.container.getContext());
    }
}
