/*
 * Counts animation ends in the sliding view's shared skippedAnimCount. When the batch of
 * animationCount is done, it resets the counter and, if a gather listener exists, notifies it and
 * rebuilds selection state. The ready callback is then posted at once, or, when index is the last
 * cell of the page that begins at startIndex, only after that cell is hidden and the next layout
 * change has passed through ArrangeCompleteCallback.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class LastItemAnimationListener extends AnimationListenerAdapter {
    final int animationCount;
    final int index;
    final AllAppsSlidingView slidingView;
    final int startIndex;

    LastItemAnimationListener(AllAppsSlidingView allAppsSlidingView, int i, int i2, int i3) {
        this.slidingView = allAppsSlidingView;
        this.animationCount = i;
        this.index = i2;
        this.startIndex = i3;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.slidingView.skippedAnimCount = this.slidingView.skippedAnimCount + 1;
        if (this.slidingView.skippedAnimCount >= this.animationCount) {
            this.slidingView.skippedAnimCount = 0;
            if (this.slidingView.gatherListener != null) {
                this.slidingView.gatherListener.onStateChanged(true);
                this.slidingView.rebuildSelectionState();
                // The last cell of the page is hidden until the next layout pass completes
                if (this.index == this.startIndex + (this.slidingView.columnCount * this.slidingView.rowCount) - 1) {
                    this.slidingView.getChildView(this.index).setVisibility(4);
                    this.slidingView.runAfterLayout(new ArrangeCompleteCallback(this));
                } else {
                    this.slidingView.postReadyCallback();
                }
            }
        }
    }
}
