/*
 * Receives a loaded app list and hands it to the container's apps view, refreshing the view's
 * header first and then setting the result as its data.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import com.evrotia.go.gomarket.core.appgame.appcenter.manager.AppListResult;
import com.evrotia.go.gomarket.core.appgame.appcenter.manager.ResultListener;

class UninstallLoadListener implements ResultListener {
  final AppsUninstallContainer container;

  UninstallLoadListener(AppsUninstallContainer container2) {
    container = container2;
  }

  @Override
  public void onResultReady(AppListResult result) {
    container.appsView.refreshHeader();
    container.appsView.setAppData(result);
  }
}
