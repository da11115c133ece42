/*
 * Runnable that starts the fling scroller over the negated flingDistance for 500 ms, then redraws.
 */
package com.elrilia.nextlauncher.preview;

class StartScrollTask implements Runnable {
    final Preview preview;
    
    StartScrollTask(Preview preview) {
        this.preview = preview;
    }

    public void run() {
        this.preview.flingScroller.start(-this.preview.flingDistance, 500L);
        this.preview.invalidate();
    }
}
