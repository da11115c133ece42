/*
 * Handles the toggle click. When the container's itemState is 0, it posts message 26001/13014
 * through AppsManagementActivity.sendMessage; otherwise it calls onActionClicked with no package
 * and position -1.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;

class AppsNoUpdateToggleListener implements View.OnClickListener {
  final AppsNoUpdateViewContainer container;

  AppsNoUpdateToggleListener(AppsNoUpdateViewContainer container2) {
    container = container2;
  }

  @Override
  public void onClick(View paramView) {
    if (container.itemState == 0) {
      AppsManagementActivity.sendMessage(container, 26001, 13014, 0, null, null);
    } else {
      container.onActionClicked(null, -1);
    }
  }
}
