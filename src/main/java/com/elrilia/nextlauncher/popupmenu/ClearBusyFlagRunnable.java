/*
 * Queued task that clears the layoutBusy flag on the menu of its owning layout listener.
 */
package com.elrilia.nextlauncher.popupmenu;

class ClearBusyFlagRunnable implements Runnable {
    final ItemLayoutAnimListener owner;

    ClearBusyFlagRunnable(ItemLayoutAnimListener animListener) {
        owner = animListener;
    }

    @Override
    public void run() {
        owner.menu.layoutBusy = false;
    }
}
