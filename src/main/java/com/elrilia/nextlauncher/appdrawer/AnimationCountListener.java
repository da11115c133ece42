package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;

/**
 * Counts ending animations on the shared view counter and runs the finish steps only once all
 * animationCount have ended.
 */
class AnimationCountListener implements Animation.AnimationListener {
    final int animationCount;
    final AllAppsSlidingView slidingView;

    AnimationCountListener(AllAppsSlidingView allAppsSlidingView, int i) {
        this.slidingView = allAppsSlidingView;
        this.animationCount = i;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.slidingView.finishedAnimations = this.slidingView.finishedAnimations + 1;
        if (this.slidingView.finishedAnimations < this.animationCount) {
            return;
        }
        // The reset comes before the callbacks so another batch can count from zero.
        this.slidingView.finishedAnimations = 0;
        // With no data callback the counter still resets, but neither the state reset nor the
        // finish steps run.
        if (this.slidingView.dataCallback != null) {
            this.slidingView.dataCallback.notifyChanged(true);
            this.slidingView.resetAnimationState();
            this.slidingView.onAnimationsFinished();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
