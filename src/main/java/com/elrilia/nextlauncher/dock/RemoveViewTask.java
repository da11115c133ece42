/*
 * When run, removes a view from the edit layer and then calls cleanup on it, in that order.
 */
package com.elrilia.nextlauncher.dock;

import com.go.gl.view.GLView;

class RemoveViewTask implements Runnable {

    final DockEditLayer layer;
    final GLView view;

    RemoveViewTask(DockEditLayer dockeditlayer, GLView glview) {
        layer = dockeditlayer;
        view = glview;
    }

    public void run() {
        layer.removeView(view);
        view.cleanup();
    }
}
