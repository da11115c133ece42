/*
 * Routes the keyboard's search action to the search view's own onClick with its search button, so
 * both paths run the same handler.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.KeyEvent;
import android.widget.TextView;

class AppsSearchEditorListener implements TextView.OnEditorActionListener {
    final AppsManagementSearchView searchView;

    AppsSearchEditorListener(AppsManagementSearchView view) {
        this.searchView = view;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // 3 is the IME "search" action
        if (actionId == 3) {
            // True tells the framework the action was handled; any other action returns false.
            result = true;
            this.searchView.onClick(this.searchView.searchButton);
        }
        return result;
    }
}
