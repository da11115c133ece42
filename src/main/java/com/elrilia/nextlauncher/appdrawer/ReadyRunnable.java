/*
 * Posted by ReadyCallback; when run, it starts the sliding view's arrange through startArrange.
 */
package com.elrilia.nextlauncher.appdrawer;

class ReadyRunnable implements Runnable {
    final ReadyCallback owner;

    ReadyRunnable(ReadyCallback readyCallback) {
        this.owner = readyCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.owner.slidingView.startArrange();
    }
}
