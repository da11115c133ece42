/*
 * Once an animation ends, places a batch of items into free cells of the workspace one at a time,
 * each with a fresh animation from the workspace, then empties both lists.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;
import com.elrilia.nextlauncher.preview.AnimationEndListener;

import java.util.ArrayList;

class BatchAddCallback implements AnimationEndListener {
    final int count;

    /** The {x, y} free cells and the items to add to them; count must not exceed either size. */
    final ArrayList freeCells;

    final ArrayList items;

    final Workspace workspace;

    final int type;

    BatchAddCallback(Workspace workspace, int count, ArrayList freeCells, ArrayList items, int type) {
        this.workspace = workspace;
        this.count = count;
        this.freeCells = freeCells;
        this.items = items;
        this.type = type;
    }

    @Override
    public void onAnimationEnd() {
        // freeCells and items are read by the same index, so entry i of each list forms one pair.
        for (int i = 0; i < count; i++) {
            Animation next = workspace.newAnimation();
            workspace.addItemToCell(((int[]) freeCells.get(i))[0], ((int[]) freeCells.get(i))[1], -1, -1,
                    items.get(i), type, true, next);
        }
        // The lists are cleared in place, so the caller's own lists are empty afterwards.
        freeCells.clear();
        items.clear();
    }
}
