/*
 * Runnable wrapper that calls removeExtraLayout on the given edit layer when it runs.
 */
package com.elrilia.nextlauncher.dock;

class DockEditRefreshTask implements Runnable {

    final DockEditLayer layer;

    DockEditRefreshTask(DockEditLayer dockeditlayer) {
        layer = dockeditlayer;
    }

    public void run() {
        layer.removeExtraLayout();
    }
}
