/*
 * Runnable that turns cycle mode on for the preview's screen scroller; DisableCycleTask does the
 * reverse.
 */
package com.elrilia.nextlauncher.preview;

import com.go.gl.scroller.ScreenScroller;

class EnableCycleTask implements Runnable {
    final Preview preview;
    
    EnableCycleTask(Preview preview) {
        this.preview = preview;
    }

    public void run() {
        ScreenScroller.setCycleMode(this.preview, true);
    }
}
