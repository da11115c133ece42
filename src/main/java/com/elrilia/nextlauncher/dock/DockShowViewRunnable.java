/*
 * Runnable that sets the held view's visibility to 0 and then starts the given scale animation on
 * it; the visibility is set before the animation starts.
 */
package com.elrilia.nextlauncher.dock;

import com.go.gl.animation.ScaleAnimation;
import com.go.gl.view.GLView;

class DockShowViewRunnable implements Runnable {
    final Dock mBase;
    final GLView mContent;
    final ScaleAnimation mAni;

    DockShowViewRunnable(Dock dock, GLView view, ScaleAnimation ani) {
        mBase = dock;
        mContent = view;
        mAni = ani;
    }

    public void run() {
        mContent.setVisibility(0);
        mContent.startAnimation(mAni);
    }
}
