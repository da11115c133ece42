/*
 * Records a click statistic with code "16", then opens the container's confirmation dialog, so the
 * click is counted even if the dialog is later cancelled.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;

import com.evrotia.go.gomarket.core.statistics.ClickStatistics;

class UninstallStatClickListener implements View.OnClickListener {
  final AppsUninstallContainer container;

  UninstallStatClickListener(AppsUninstallContainer container2) {
    container = container2;
  }

  @Override
  public void onClick(View paramView) {
    ClickStatistics.record(container.context, "16");
    container.showConfirmDialog();
  }
}
