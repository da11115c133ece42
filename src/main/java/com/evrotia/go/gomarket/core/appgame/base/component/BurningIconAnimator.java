package com.evrotia.go.gomarket.core.appgame.base.component;

/**
 * Frame ticker for the icon animation; it reschedules itself every 100 ms while the icon is
 * running and has items.
 */
class BurningIconAnimator implements Runnable {
    final BurningIcon icon;

    BurningIconAnimator(BurningIcon icon2) {
        this.icon = icon2;
    }

    public void run() {
        // Stopping here also ends the self-rescheduling chain, since nothing is posted again on
        // this path.
        if (!this.icon.running || this.icon.items == null || this.icon.items.size() <= 0) {
            this.icon.setRunning(false);
            return;
        }
        this.icon.invalidate();
        BurningIcon burningIcon = this.icon;
        burningIcon.index = burningIcon.index + 1;
        // Wraps the frame index, e.g. with 4 items the sequence is 0,1,2,3,0.
        if (this.icon.items != null && this.icon.index >= this.icon.items.size()) {
            this.icon.index = 0;
        }
        // Removing first keeps at most one pending tick, so repeated starts cannot stack up and
        // speed up the animation.
        this.icon.removeCallbacks(this.icon.tickRunnable);
        this.icon.postDelayed(this.icon.tickRunnable, 100);
    }
}
