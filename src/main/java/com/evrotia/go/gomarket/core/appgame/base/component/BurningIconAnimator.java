/*
 * Drives the icon's frame animation: each run redraws it, steps frameIndex, and schedules the
 * icon's frameTicker again after 100 ms. It stops through setRunning(false) once running is off or
 * there are no frames.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

class BurningIconAnimator implements Runnable {
    final BurningIcon icon;

    BurningIconAnimator(BurningIcon icon2) {
        this.icon = icon2;
    }

    public void run() {
        if (!this.icon.running || this.icon.frames == null || this.icon.frames.size() <= 0) {
            this.icon.setRunning(false);
            return;
        }
        this.icon.invalidate();
        BurningIcon burningIcon = this.icon;
        burningIcon.frameIndex = burningIcon.frameIndex + 1;
        // Wraps to 0, so with 4 frames the index goes 2, 3, 0.
        if (this.icon.frames != null && this.icon.frameIndex >= this.icon.frames.size()) {
            this.icon.frameIndex = 0;
        }
        // Removing before posting keeps at most one tick queued.
        this.icon.removeCallbacks(this.icon.frameTicker);
        this.icon.postDelayed(this.icon.frameTicker, 100);
    }
}
