/*
 * Forwards a click on a row's action area to the container's onActionClicked with the item's
 * package name and position. It takes the position from the view's tag and ignores positions past
 * the end of the item list.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean;

class AppItemClickListener2 implements View.OnClickListener {
  final AppsNoUpdateAdapter adapter;

  AppItemClickListener2(AppsNoUpdateAdapter adapter2) {
    adapter = adapter2;
  }

  @Override
  public void onClick(View paramView) {
    int position = (Integer) paramView.getTag();
    AppsBean.AppBean appBean = null;
    if (adapter.items != null && position < adapter.items.size()) {
      appBean = (AppsBean.AppBean) (adapter.items.get(position));
      adapter.container.onActionClicked(appBean.mPkgName, position);
    }
  }
}
