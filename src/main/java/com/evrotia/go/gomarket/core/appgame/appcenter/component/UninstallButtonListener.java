/*
 * Forwards a click straight to the uninstall container's applyMode, with nothing else done in
 * between.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;

class UninstallButtonListener implements View.OnClickListener {
  final AppsUninstallContainer container;

  UninstallButtonListener(AppsUninstallContainer container2) {
    container = container2;
  }

  @Override
  public void onClick(View paramView) {
    container.applyMode();
  }
}
