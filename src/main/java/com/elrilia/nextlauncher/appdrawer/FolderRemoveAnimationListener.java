/*
 * When a folder's removal animation ends, cleans up the folder and reports true to the gather
 * listener. It then schedules FolderScaleInRunnable to scale in the child at the stored position
 * after the next layout.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;
import com.elrilia.nextlauncher.folder.FolderViewContainer;

class FolderRemoveAnimationListener implements AnimationListener {
    final AllAppsSlidingView owner;
    final FolderViewContainer folder;
    final int position;

    FolderRemoveAnimationListener(AllAppsSlidingView owner, FolderViewContainer folder, int position) {
        this.owner = owner;
        this.folder = folder;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        folder.cleanup();
        // gatherListener is dereferenced without a null check, so it must be set before the
        // animation ends.
        owner.gatherListener.onStateChanged(true);
        owner.runAfterLayout(new FolderScaleInRunnable(this));
    }
}
