package com.evrotia.go.gomarket.core.appgame.base.component;

import java.util.List;

/**
 * Makes each AppGameView in the tab view's views list show its empty view. The list is cast
 * unchecked to that element type.
 */
class RefreshRunnable implements Runnable {
    final TabManageView tabView;

    RefreshRunnable(TabManageView tabManageView) {
        tabView = tabManageView;
    }

    @Override
    public void run() {
        for (final AppGameView view : (List<AppGameView>) tabView.views) {
            view.showEmptyView();
        }
    }
}
