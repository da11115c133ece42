/*
 * Once an animation ends, adds one item at the stored cell through the workspace, passing -1 for
 * the two arguments after the cell and a new animation from the workspace; it is the single-item
 * counterpart of BatchAddCallback.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;
import com.elrilia.nextlauncher.preview.AnimationEndListener;

class SingleAddCallback implements AnimationEndListener {
    final int cellY;

    final Object item;

    final Workspace workspace;

    final int type;

    final int cellX;

    SingleAddCallback(Workspace workspace, int cellX, int cellY, Object item, int type) {
        this.workspace = workspace;
        this.cellX = cellX;
        this.cellY = cellY;
        this.item = item;
        this.type = type;
    }

    @Override
    public void onAnimationEnd() {
        Animation next = workspace.newAnimation();
        workspace
                .addItemToCell(cellX, cellY, -1, -1, item, type, true, next);
    }
}
