/*
 * Opens the adapter's action popup for a row. It reads the row position from the clicked view's
 * tag and, if the position is still inside the adapter's item list, passes that item to showPopup
 * with the clicked view as anchor.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean;

class AppDetailClickListener implements View.OnClickListener {
  final AppsNoUpdateAdapter adapter;

  AppDetailClickListener(AppsNoUpdateAdapter adapter2) {
    adapter = adapter2;
  }

  @Override
  public void onClick(View paramView) {
    int position = (Integer) paramView.getTag();
    if (adapter.items != null && position < adapter.items.size()) {
      AppsBean.AppBean appBean = (AppsBean.AppBean) (adapter.items.get(position));
      adapter.showPopup(paramView, appBean);
    }
  }
}
