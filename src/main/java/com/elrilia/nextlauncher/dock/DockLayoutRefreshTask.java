/*
 * Runnable wrapper that calls refreshItems on the given dock layout when it runs.
 */
package com.elrilia.nextlauncher.dock;

class DockLayoutRefreshTask implements Runnable {

    final DockLayout layout;

    DockLayoutRefreshTask(DockLayout docklayout) {
        layout = docklayout;
    }

    public void run() {
        layout.refreshItems();
    }
}
