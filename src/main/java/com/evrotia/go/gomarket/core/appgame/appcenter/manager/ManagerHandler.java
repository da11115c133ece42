/*
 * Handles scan results on the manager's thread: message 0 replaces appList with the scanned list
 * and sorts it by the stored order type, which publishes it.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.manager;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class ManagerHandler extends Handler {
    final AppListManager manager;

    ManagerHandler(AppListManager appListManager) {
        this.manager = appListManager;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case 0:
                ArrayList list = (ArrayList) msg.obj;
                manager.appList = list;
                manager.sortByMode(manager.appList, manager.getOrderType());
                break;
        }
        super.handleMessage(msg);
    }
};
