/*
 * Cancels a selection: clears select-all on the container's apps view, then passes null to the
 * container's onDataChanged, in that order.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;

class UninstallCancelListener implements View.OnClickListener {
  final AppsUninstallContainer container;

  UninstallCancelListener(AppsUninstallContainer container2) {
    container = container2;
  }

  @Override
  public void onClick(View paramView) {
    container.appsView.setSelectAll(false);
    container.onDataChanged(null);
  }
}
