/*
 * When run, shows the layer's stored items on its live wallpaper page, if the layer is at index 6
 * and that layout exists.
 */
package com.elrilia.nextlauncher.dock;

class ShowFolderTask implements Runnable {

    final DockEditLayer layer;

    ShowFolderTask(DockEditLayer dockeditlayer) {
        layer = dockeditlayer;
    }

    public void run() {
        if (layer.currentIndex == 6 && layer.liveWallpaperLayout != null) {
            layer.showLiveWallpapers(false, layer.items);
        }
    }
}
