/*
 * Uploads statistics of the given type on its own named thread, using the tab view's context. Any
 * exception is printed, and the thread then ends.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import com.evrotia.go.gomarket.core.statistics.StatisticsManager;

/**
 * 上传统计数据的线程
 */
class TabLoadThread extends Thread {
	private final int type;

	final TabManageView tabView;

	TabLoadThread(TabManageView tabManageView, String name, int i) {
		super(name);
		tabView = tabManageView;
		type = i;
	}

	@Override
	public void run() {
		try {
			StatisticsManager.getInstance();
			StatisticsManager.upload(tabView.getContext(), type, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
