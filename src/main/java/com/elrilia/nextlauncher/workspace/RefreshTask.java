package com.elrilia.nextlauncher.workspace;

/**
 * Keeps the controller strongly only while queued; the receiver is stored but not used by run.
 */
class RefreshTask implements Runnable {
    final WeakRefreshReceiver receiver;

    final WallpaperController owner;

    /**
     * Contructor
     * 
     * @param receiver receiver to use
     * @param wc associated controller
     */
    RefreshTask(WeakRefreshReceiver receiver, WallpaperController wc) {
        this.receiver = receiver;
        this.owner = wc;
    }

    public void run() {
        owner.refreshWallpaper( true);
    }
}
