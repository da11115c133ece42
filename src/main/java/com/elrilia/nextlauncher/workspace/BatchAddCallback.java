package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;
import com.elrilia.nextlauncher.preview.AnimationEndListener;

import java.util.ArrayList;

class BatchAddCallback implements AnimationEndListener {
    final int count;

    /**
     * Despite the names, views holds the {x, y} free cells and params the items; count must not
     * exceed either size.
     */
    final ArrayList views;

    final ArrayList params;

    final Workspace workspace;

    final int type;

    BatchAddCallback(Workspace workspace, int count, ArrayList freeCells, ArrayList views, int type) {
        this.workspace = workspace;
        this.count = count;
        this.views = freeCells;
        this.params = views;
        this.type = type;
    }

    @Override
    public void onAnimationEnd() {
        for (int i = 0; i < count; i++) {
            Animation next = workspace.newAnimation();
            workspace.addItemToCell(((int[]) views.get(i))[0], ((int[]) views.get(i))[1], -1, -1,
                    params.get(i), type, true, next);
        }
        // Both lists are emptied, including the caller's own lists, so a second call adds nothing.
        views.clear();
        params.clear();
    }
}
