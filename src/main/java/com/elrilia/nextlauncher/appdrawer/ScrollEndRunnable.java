/*
 * When dequeued, calls onScrollEnd on the sliding view held by the posting ScrollEndListener.
 */
package com.elrilia.nextlauncher.appdrawer;

class ScrollEndRunnable implements Runnable {
    final ScrollEndListener listener;

    ScrollEndRunnable(ScrollEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.owner.onScrollEnd();
    }
}
