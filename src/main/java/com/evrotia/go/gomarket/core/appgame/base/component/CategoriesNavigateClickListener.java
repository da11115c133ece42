/*
 * Click handler that ignores the clicked view and launches the Navigator with the categories
 * container's Context.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.navigation.Navigator;

class CategoriesNavigateClickListener implements View.OnClickListener {
    final CategoriesContainer container;

    CategoriesNavigateClickListener(CategoriesContainer container2) {
        this.container = container2;
    }

    public void onClick(View v) {
        Navigator.launch(this.container.getContext());
    }
}
