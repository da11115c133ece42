/*
 * Opens the tapped app through the tab view's navigator once the delay posted by ItemClickHandler
 * ends, then clears the tab view's click lock.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.content.Context;

import com.evrotia.go.gomarket.core.appgame.base.bean.BoutiqueApp;

class DelayedOpenRunnable implements Runnable {
    final ItemClickHandler handler;

    private final Object item;

    DelayedOpenRunnable(ItemClickHandler itemclickhandler, Object item) {
        handler = itemclickhandler;
        this.item = item;
    }

    @Override
    public void run() {
        // The cast is unchecked here; ItemClickHandler posts this runnable only for a tag that is
        // a BoutiqueApp.
        BoutiqueApp boutiqueApp = (BoutiqueApp) item;
        Context context = this.handler.tabView.context;
        if (handler.tabView.navigator != null) {
            handler.tabView.navigator.openApp(context, boutiqueApp);
        }
        // The lock is cleared even when no navigator is set, so later taps still get through.
        handler.tabView.clickLocked = false;
    }
}
