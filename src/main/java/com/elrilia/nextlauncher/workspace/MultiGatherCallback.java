/*
 * Layout listener that places a view once the gathered multi-select view has been laid out: it
 * unregisters from the gather view, then calls Workspace.placeView with the view, the drag view,
 * the stored cell and the animate flag.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;
import com.elrilia.nextlauncher.drag.DragView;
import com.elrilia.nextlauncher.multiselect.MultiGatherView;

class MultiGatherCallback implements LayoutListener {
    final MultiGatherView gatherView;

    final GLView view;

    final DragView dragView;

    final Workspace workspace;

    final int cellX;

    final int cellY;

    final boolean animate;

    MultiGatherCallback(Workspace workspace, MultiGatherView mgv, GLView view, DragView dragView,
            int cellx, int celly, boolean animate) {
        this.workspace = workspace;
        this.gatherView = mgv;
        this.view = view;
        this.dragView = dragView;
        this.cellX = cellx;
        this.cellY = celly;
        this.animate = animate;
    }

    @Override
    public void onLayoutChanged(GLView v) {
        gatherView.setLayoutListener((LayoutListener) null);
        // Unlike DragViewCallback, this places the supplied view rather than the gather view, and
        // animation follows the constructor's flag.
        Workspace.placeView(workspace, view, dragView, cellX, cellY, animate, true, workspace,
                false);
    }
}
