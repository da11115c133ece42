/*
 * Hides the child after the page start unless the owner is the drag source, and queues a
 * DragViewResetRunnable through AnimationStrategy. It then requests layout and registers
 * AppearEndListener to run after that layout.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.nextlauncher.appdrawer.animation.AnimationStrategy;

class ResetRunnable implements Runnable {
    final AllAppsSlidingView owner;

    ResetRunnable(AllAppsSlidingView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int position = owner.getPageStartIndex();
        GLView v = owner.getChildView(position + 1);
        if (owner.dropTarget.getDragSource() != owner && v != null) {
            v.setVisible(false);
        }
        // The child is passed on even when hidden or null, so DragViewResetRunnable can show it
        // again.
        Runnable r = new DragViewResetRunnable(this, v);
        AnimationStrategy.enqueueTask(r);
        owner.requestLayout();
        owner.runAfterLayout(new AppearEndListener(this));
    }
}
