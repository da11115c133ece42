/*
 * Copies the drawer's shortcut list, lets AppInfoManager promoteServingApps reorder the copy,
 * installs the copy as the drawer's item list, and then enables drawing on the all-apps view.
 */
package com.elrilia.nextlauncher.appdrawer;

import java.util.LinkedList;

class AppListLoadRunnable implements Runnable {

    final Appdrawer appdrawer;

    AppListLoadRunnable(Appdrawer appdrawer) {
        this.appdrawer = appdrawer;
    }

    @Override
    public void run() {
        LinkedList list = new LinkedList(appdrawer.shortcutList);
        AppInfoManager.getInstance().promoteServingApps(list);
        appdrawer.setItemList(list);
        appdrawer.allAppsView.setDrawEnabled(true);
    }
}
