/*
 * After the view's animation ends, posts a RemoveViewTask on the view, so the removal runs later
 * from the view's queue and not inside the animation callback.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLView;

class RemoveViewAnimListener extends AnimationListenerAdapter {
    final Workspace workspace;

    final GLView view;

    RemoveViewAnimListener(Workspace workspace, GLView view) {
        this.workspace = workspace;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.post(new RemoveViewTask(this));
    }
}
