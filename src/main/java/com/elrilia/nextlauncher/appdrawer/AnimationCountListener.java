/*
 * Counts animation ends in the sliding view's shared skippedAnimCount and, once animationCount
 * ends have arrived, resets the counter and finishes the gather by notifying the listener,
 * rebuilding selection state and posting the ready callback.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;

class AnimationCountListener implements Animation.AnimationListener {
    final int animationCount;
    final AllAppsSlidingView slidingView;

    AnimationCountListener(AllAppsSlidingView allAppsSlidingView, int i) {
        this.slidingView = allAppsSlidingView;
        this.animationCount = i;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.slidingView.skippedAnimCount = this.slidingView.skippedAnimCount + 1;
        // With animationCount 3, the first two ends return here and the third goes on.
        if (this.slidingView.skippedAnimCount < this.animationCount) {
            return;
        }
        this.slidingView.skippedAnimCount = 0;
        if (this.slidingView.gatherListener != null) {
            this.slidingView.gatherListener.onStateChanged(true);
            this.slidingView.rebuildSelectionState();
            this.slidingView.postReadyCallback();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
