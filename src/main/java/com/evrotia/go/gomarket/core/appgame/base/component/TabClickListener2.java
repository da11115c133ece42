package com.evrotia.go.gomarket.core.appgame.base.component;

import android.view.View;

import com.evrotia.go.gomarket.core.appgame.base.loader.LoadManager;

/**
 * Tab点击监听器
 */
class TabClickListener2 implements View.OnClickListener {
	final TabManageView tabView;

	/**
	 * Clicks go to LoadManager.onTabClicked; the stored tab view is not read.
	 */
	TabClickListener2(TabManageView tabManageView) {
		tabView = tabManageView;
	}

	@Override
	public void onClick(View arg0) {
		LoadManager.onTabClicked();
	}
}
