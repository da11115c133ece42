/*
 * Detaches the view from its parent, clears the workspace's removalPending flag and asks
 * GLContentView to clean up the view; the parent must be a CellLayout.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.view.GLContentView;

class RemoveViewTask implements Runnable {
    final RemoveViewAnimListener listener;

    RemoveViewTask(RemoveViewAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ((CellLayout) listener.view.getGLParent()).removeView(listener.view);
        listener.workspace.removalPending = false;
        GLContentView.requestCleanUp(listener.view);
    }
}
