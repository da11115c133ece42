/*
 * Counts the ends of the scale-in animations started by ReorderScaleInRunnable on the owner's
 * shared animDoneCount, and scrolls to page 0 once the counter reaches count.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;

class ScaleInEndListener implements AnimationListener {
    final ReorderScaleInRunnable listener;
    final int count;

    ScaleInEndListener(ReorderScaleInRunnable listener, int count) {
        this.listener = listener;
        this.count = count;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.listener.listener.owner.animDoneCount++;
        // count is the extra value from ReorderScaleInRunnable; with two scale-ins, the scroll
        // happens on the second end.
        if (this.listener.listener.owner.animDoneCount >= count) {
            this.listener.listener.owner.scrollToPage(0);
        }
    }
}
