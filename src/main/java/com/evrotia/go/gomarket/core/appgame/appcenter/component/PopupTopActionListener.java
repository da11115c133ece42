/*
 * Closes the shared popup, swallowing any exception it throws, and then gives the app bound when
 * the popup opened to onAppClicked, so the detail or download flow still runs if closing fails.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean;

class PopupTopActionListener implements View.OnClickListener {
  private final AppsBean.AppBean appBean;
  final AppsNoUpdateAdapter adapter;

  PopupTopActionListener(AppsNoUpdateAdapter adapter2, AppsBean.AppBean appBean2) {
    adapter = adapter2;
    appBean = appBean2;
  }

  @Override
  public void onClick(View paramView) {
    try {
      adapter.popup.dismiss();
    } catch (Exception ex) {}
    adapter.onAppClicked(appBean);
  }
}
