/*
 * Runnable that pages the preview one screen left (direction 0) or right (any other value) over
 * 600 ms, unless the state is 65538. It then re-posts the preview's edgeScrollTask after 1000 ms
 * while a drag is still outside edgeBounds, so holding a drag at an edge keeps paging.
 */
package com.elrilia.nextlauncher.preview;

class EdgeScrollTask implements Runnable {
    final Preview preview;
    private int direction;
    
    EdgeScrollTask(Preview preview) {
        this.preview = preview;
    }

    public void run() {
        if (this.preview.state != 65538) {
            if (this.direction == 0) {
                this.preview.scroller.gotoScreen(this.preview.currentScreen - 1, 600, true);
            } else {
                this.preview.scroller.gotoScreen(this.preview.currentScreen + 1, 600, true);
            }
        }
        // A negative dragX stops the repeat, as does a drag that has moved back inside both
        // bounds.
        if (this.preview.dragActive && this.preview.dragX >= 0) {
            if (this.preview.dragX < this.preview.edgeBounds.left) {
                this.preview.edgeScrollTask.setDirection(0);
                this.preview.handler.postDelayed(this.preview.edgeScrollTask, 1000);
            } else if (this.preview.dragX > this.preview.edgeBounds.right) {
                this.preview.edgeScrollTask.setDirection(1);
                this.preview.handler.postDelayed(this.preview.edgeScrollTask, 1000);
            }
        }
    }

    void setDirection(int direction) {
        this.direction = direction;
    }
}
