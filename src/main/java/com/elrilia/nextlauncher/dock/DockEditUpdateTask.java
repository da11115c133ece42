/*
 * Runnable wrapper that calls performClickAction on the given edit layer when it runs.
 */
package com.elrilia.nextlauncher.dock;

class DockEditUpdateTask implements Runnable {

    final DockEditLayer layer;

    DockEditUpdateTask(DockEditLayer dockeditlayer) {
        layer = dockeditlayer;
    }

    public void run() {
        layer.performClickAction();
    }
}
