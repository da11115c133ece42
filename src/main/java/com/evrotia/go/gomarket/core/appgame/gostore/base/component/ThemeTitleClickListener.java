/*
 * Click listener bound to a ThemeTitle; its onClick takes no action, so clicks it receives change
 * nothing.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.base.component;

import android.view.View;

class ThemeTitleClickListener implements View.OnClickListener {
    final ThemeTitle title;

    ThemeTitleClickListener(ThemeTitle title) {
        this.title = title;
    }

    @Override
    public void onClick(View v) {
    }
}
