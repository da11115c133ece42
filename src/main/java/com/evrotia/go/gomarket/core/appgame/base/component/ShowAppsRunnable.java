package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.appcenter.component.AppsManagementActivity;

/**
 * Shows the tab view's loading view and starts AppsManagementActivity with fixed arguments. It
 * then hides the content view and calls startLoading on the loading view.
 */
class ShowAppsRunnable implements Runnable {
    final TabManageView tabView;

    ShowAppsRunnable(TabManageView tabManageView) {
        tabView = tabManageView;
    }

    @Override
    public void run() {
        tabView.loadingView.setVisibility(View.VISIBLE);
        AppsManagementActivity.start(tabView.context, 26001, 13035, 1, null, null);
        tabView.contentView.setVisibility(View.GONE);
        tabView.loadingView.startLoading();
    }
}
