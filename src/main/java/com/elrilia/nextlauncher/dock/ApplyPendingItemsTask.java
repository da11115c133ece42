/*
 * Hands a list of items to the edit layer's live wallpaper page: it shows them at once when the
 * layer is idle, and otherwise stores them in the layer for later.
 */
package com.elrilia.nextlauncher.dock;

import java.util.ArrayList;

class ApplyPendingItemsTask implements Runnable {

    final DockEditLayer layer;
    final ArrayList items;

    ApplyPendingItemsTask(DockEditLayer dockeditlayer, ArrayList arraylist) {
        layer = dockeditlayer;
        items = arraylist;
    }

    public void run() {
        // Unless the layer is at index 6 with a live wallpaper layout, the items are dropped.
        if (layer.currentIndex == 6 && layer.liveWallpaperLayout != null) {
            if (!layer.animating) {
                layer.showLiveWallpapers(false, items);
            } else {
                // keep the items until the running animation is over
                layer.frameCallbackPending = true;
                layer.items = items;
            }
        }
    }
}
