/*
 * Completes a drop onto a folder container once that container reports a layout. It clears the
 * owner's animating flag, re-enables dragging on the drop target, passes the temp view and drag
 * view to the container, and then unregisters itself.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;
import com.elrilia.nextlauncher.drag.DragView;
import com.elrilia.nextlauncher.folder.FolderViewContainer;

class FolderDropListener implements LayoutListener {
    final AllAppsSlidingView owner;
    final AppdrawerTempView tempView;
    final DragView dragView;

    FolderDropListener(AllAppsSlidingView owner, AppdrawerTempView tempView, DragView dragView) {
        this.owner = owner;
        this.tempView = tempView;
        this.dragView = dragView;
    }

    @Override
    public void onLayoutChanged(GLView sender) {
        owner.animating = false;
        owner.dropTarget.setDragEnabled(true);
        // sender must be the FolderViewContainer this listener was registered on, or the cast
        // fails.
        FolderViewContainer container = (FolderViewContainer) sender;
        container.acceptDragPair(owner, tempView, dragView);
        // Removing the listener makes this handle only one layout change.
        container.setContainerListener((LayoutListener) null);
    }
}
