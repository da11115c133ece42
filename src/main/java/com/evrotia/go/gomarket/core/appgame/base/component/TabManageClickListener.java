/*
 * Calls AppDetailLauncher.launch with the tab view's context on each click, whatever view was
 * clicked.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.launcher.AppDetailLauncher;

/**
 * Tab管理点击监听器
 */
class TabManageClickListener implements View.OnClickListener {
	final TabManageView tabView;

	TabManageClickListener(TabManageView tabManageView) {
		tabView = tabManageView;
	}

	@Override
	public void onClick(View v) {
		AppDetailLauncher.launch(tabView.context);
	}
}
