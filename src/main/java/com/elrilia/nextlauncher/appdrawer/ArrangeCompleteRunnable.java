/*
 * Posted by ArrangeCompleteCallback after a layout change; when run, it reaches the sliding view
 * through both owners and calls postReadyCallback.
 */
package com.elrilia.nextlauncher.appdrawer;

class ArrangeCompleteRunnable implements Runnable {
    final ArrangeCompleteCallback owner;

    ArrangeCompleteRunnable(ArrangeCompleteCallback arrangeCompleteCallback) {
        this.owner = arrangeCompleteCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.owner.owner.slidingView.postReadyCallback();
    }
}
