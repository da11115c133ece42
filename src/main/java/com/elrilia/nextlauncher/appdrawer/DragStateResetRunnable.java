/*
 * Clears the owner's dragStateActive flag and runs any waiting dragStateCallback once, in the same
 * steps as DragStateClearRunnable.
 */
package com.elrilia.nextlauncher.appdrawer;

class DragStateResetRunnable implements Runnable {
    final DragStateResetListener listener;

    DragStateResetRunnable(DragStateResetListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.dragStateActive = false;
        if (listener.owner.dragStateCallback != null) {
            listener.owner.dragStateCallback.run();
            // Clearing after the call stops a second run from firing the same callback again.
            listener.owner.dragStateCallback = null;
        }
    }
}
