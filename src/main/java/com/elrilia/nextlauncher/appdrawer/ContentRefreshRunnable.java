/*
 * Posted by ContentRefreshListener; when dequeued, it calls refreshContent on the sliding view
 * that the listener holds.
 */
package com.elrilia.nextlauncher.appdrawer;

class ContentRefreshRunnable implements Runnable {
    final ContentRefreshListener listener;

    ContentRefreshRunnable(ContentRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.owner.refreshContent();
    }
}
