/*
 * When the animation ends, posts a CleanupTask to the view's queue, so the view leaves the
 * workspace later instead of inside the animation callback.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLView;

class CleanupAnimListener extends AnimationListenerAdapter {
    final Workspace workspace;

    final GLView view;

    CleanupAnimListener(Workspace workspace, GLView view) {
        this.workspace = workspace;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.post(new CleanupTask(this));
    }
}
