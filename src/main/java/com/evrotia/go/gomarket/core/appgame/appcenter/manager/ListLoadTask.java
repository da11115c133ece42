/*
 * Runs the installed package scan off the calling thread and posts the list to the manager's
 * handler as message 0; a cancelled scan returns null and posts nothing.
 */
package com.evrotia.go.gomarket.core.appgame.appcenter.manager;

import android.os.Message;

import java.util.ArrayList;

class ListLoadTask implements Runnable {

    final AppListManager manager;

    ListLoadTask(AppListManager appListManager) {
        this.manager = appListManager;
    }

    @Override
    public void run() {
        ArrayList tempList = manager.queryInstalledPackages();
        if (manager.handler != null && tempList != null) {
            Message msg = manager.handler.obtainMessage(0);
            msg.obj = tempList;
            manager.handler.sendMessage(msg);
        }
    }
}
