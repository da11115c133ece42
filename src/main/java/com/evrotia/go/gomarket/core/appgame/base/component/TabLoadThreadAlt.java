/*
 * Does the same work as TabLoadThread. It uploads statistics of the given type on its own named
 * thread with the tab view's context, and prints any exception it meets.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import com.evrotia.go.gomarket.core.statistics.StatisticsManager;

/**
 * 上传统计数据的线程
 */
class TabLoadThreadAlt extends Thread {
    private final int type;

    final TabManageView tabView;

    TabLoadThreadAlt(TabManageView tabManageView, String name, int i) {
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
