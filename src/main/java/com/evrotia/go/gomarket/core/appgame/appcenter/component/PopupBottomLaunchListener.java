/*
 * Dismisses the adapter's shared popup, ignoring any exception, then starts the app captured when
 * the popup was shown through launchApp with the container's context; the returned result is
 * discarded.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean;

class PopupBottomLaunchListener implements View.OnClickListener {
  private final AppsBean.AppBean appBean;
  final AppsNoUpdateAdapter adapter;

  PopupBottomLaunchListener(AppsNoUpdateAdapter adapter2, AppsBean.AppBean appBean2) {
    adapter = adapter2;
    appBean = appBean2;
  }

  @Override
  public void onClick(View paramView) {
    try {
      adapter.popup.dismiss();
    } catch (Exception ex) {}
    adapter.launchApp(adapter.container.getContext(), appBean.mPkgName);
  }
}
