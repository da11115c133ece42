/*
 * Closes the shared popup, ignoring exceptions, then launches the app bound at popup time via the
 * adapter's launchApp and the container's context, discarding whether a launch intent was found.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean;

class PopupTopLaunchListener implements View.OnClickListener {
  private final AppsBean.AppBean appBean;
  final AppsNoUpdateAdapter adapter;

  PopupTopLaunchListener(AppsNoUpdateAdapter adapter2, AppsBean.AppBean appBean2) {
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
