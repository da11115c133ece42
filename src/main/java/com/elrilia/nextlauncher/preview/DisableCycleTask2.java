package com.elrilia.nextlauncher.preview;

import com.go.gl.scroller.ScreenScroller;

class DisableCycleTask2 implements Runnable {
    final Preview preview;
    
    DisableCycleTask2(Preview preview) {
        this.preview = preview;
    }

    public void run() {
        // Turns off wrap-around scrolling for the preview.
        ScreenScroller.setCycleMode(this.preview, false);
    }
}
