package com.elrilia.nextlauncher.dock;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

/**
 * Marks the dock's reset animation as finished.
 */
class DockResetAnimatingListener extends AnimationListenerAdapter {
    final Dock mBase;

    DockResetAnimatingListener(Dock dock) {
        mBase = dock;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        mBase.resetAnimating = false;
    }
}
