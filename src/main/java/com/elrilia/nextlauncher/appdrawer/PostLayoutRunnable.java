/*
 * When dequeued, calls the owner's refreshLayout; PostLayoutListener posts it after layout
 * changes.
 */
package com.elrilia.nextlauncher.appdrawer;

class PostLayoutRunnable implements Runnable {
    final PostLayoutListener listener;

    PostLayoutRunnable(PostLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.refreshLayout();
    }
}
