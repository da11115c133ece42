/*
 * Queued task that clears the animation from the item view of its click listener.
 */
package com.elrilia.nextlauncher.popupmenu;

class ClearItemAnimRunnable implements Runnable {
    final ItemClickAnimListener owner;

    ClearItemAnimRunnable(ItemClickAnimListener animListener) {
        owner = animListener;
    }

    @Override
    public void run() {
        owner.view.clearAnimation();
    }
}
