/*
 * Removes the workspace's pendingView, then drops that reference and clears removalPending; the
 * removal must come first because it reads pendingView.
 */
package com.elrilia.nextlauncher.workspace;

class ClearDragTask implements Runnable {
    final Workspace workspace;

    ClearDragTask(Workspace workspace) {
        this.workspace = workspace;
    }

    public void run() {
        workspace.removeChildView((Object) workspace.pendingView);
        workspace.pendingView = null;
        workspace.removalPending = false;
    }
}
