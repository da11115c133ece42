/*
 * When run, reports true to the owner's gather listener and does nothing if no gather listener is
 * set.
 */
package com.elrilia.nextlauncher.appdrawer;

class ReleaseCallbackRunnable implements Runnable {
    final AllAppsSlidingView owner;

    ReleaseCallbackRunnable(AllAppsSlidingView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.gatherListener != null) {
            owner.gatherListener.onStateChanged(true);
        }
    }
}
