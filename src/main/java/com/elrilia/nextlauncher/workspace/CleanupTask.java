/*
 * Removes the listener's view from the workspace, then clears removalPending, which therefore
 * stays set until the view is gone.
 */
package com.elrilia.nextlauncher.workspace;

class CleanupTask implements Runnable {
    final CleanupAnimListener listener;

    CleanupTask(CleanupAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.workspace.removeChildView((Object) listener.view);
        listener.workspace.removalPending = false;
    }
}
