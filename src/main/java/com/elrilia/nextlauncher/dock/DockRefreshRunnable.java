/*
 * Runnable that builds the dock item view for pendingItem, reading that field when it runs rather
 * than when it is posted.
 */
package com.elrilia.nextlauncher.dock;

class DockRefreshRunnable implements Runnable {
    final Dock mBase;

    DockRefreshRunnable(Dock dock) {
        mBase = dock;
    }

    @Override
    public void run() {
        mBase.setupDockItemView(mBase.pendingItem);
    }
}
