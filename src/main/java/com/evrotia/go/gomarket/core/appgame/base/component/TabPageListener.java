/*
 * When the shown position changes, selects the matching tab in the tab view's tab bar.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

/**
 * Tab切换时更新TabBar选中状态
 */
class TabPageListener implements ItemPositionListener {
	final TabManageView tabView;

	TabPageListener(TabManageView tabManageView) {
		tabView = tabManageView;
	}

	@Override
	public void onPositionChanged(int position) {
		tabView.tabBar.selectTab(position, true);
	}

}
