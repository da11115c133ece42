package com.elrilia.nextlauncher.dock;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

/**
 * The dock's slide back after a folder closed has ended: the dock takes drops again.
 */
class DockResetAnimatingListener extends AnimationListenerAdapter {
    final Dock mBase;

    DockResetAnimatingListener(Dock dock) {
        mBase = dock;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        mBase.pendingFolderSelect = false;
    }
}
