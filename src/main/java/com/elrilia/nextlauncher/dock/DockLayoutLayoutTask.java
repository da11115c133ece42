/*
 * Runnable wrapper that calls layoutItems on the given dock layout when it runs.
 */
package com.elrilia.nextlauncher.dock;

class DockLayoutLayoutTask implements Runnable {

    final DockLayout layout;

    DockLayoutLayoutTask(DockLayout docklayout) {
        layout = docklayout;
    }

    public void run() {
        layout.layoutItems();
    }
}
