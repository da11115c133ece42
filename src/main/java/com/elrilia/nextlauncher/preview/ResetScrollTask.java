/*
 * Runnable that sets dragStartIndex to -1; a long-press drag stores the current screen index
 * there.
 */
package com.elrilia.nextlauncher.preview;

class ResetScrollTask implements Runnable {
    final Preview preview;
    
    ResetScrollTask(Preview preview) {
        this.preview = preview;
    }

    public void run() {
        this.preview.dragStartIndex = -1;
    }
}
