/*
 * Click handler that ignores the clicked view and does one thing: it calls
 * LoadManager.cancelAll().
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.loader.LoadManager;

class CategoriesDismissClickListener implements View.OnClickListener {
    final CategoriesContainer container;

    CategoriesDismissClickListener(CategoriesContainer container2) {
        this.container = container2;
    }

    public void onClick(View v) {
        LoadManager.cancelAll();
    }
}
