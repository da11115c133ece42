/*
 * Passes a click on a row's right cell to the list view's app click listener. Nothing happens when
 * the app or the listener is null.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;

class RightItemClickListener implements View.OnClickListener {

    final SpecialSubjectAdapter adapter;

    private final BoutiqueApp app;

    /**
     * Set by SpecialSubjectAdapter to row*2+2, a one-based index; row 0 reports 2, the partner of
     * the left cell's 1.
     */
    private final int position;

    RightItemClickListener(SpecialSubjectAdapter specialsubjectadapter, BoutiqueApp app, int position) {

        adapter = specialsubjectadapter;
        this.app = app;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (app != null && adapter.listView.clickListener != null) {
            adapter.listView.clickListener.onAppClick(app, position);
        }
    }
}
