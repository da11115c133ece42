/*
 * Layout listener used while a folder opens for a drop. When the container finishes layout, it
 * clears the dock's folderOpening flag and redraws. It then hands the source and target drag views
 * to the container and detaches itself, so later layout passes do not repeat the handover.
 */
package com.elrilia.nextlauncher.dock;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;
import com.elrilia.nextlauncher.drag.DragView;
import com.elrilia.nextlauncher.folder.FolderViewContainer;

class DockFolderOpenCallbackA implements LayoutListener {
    final Dock mBase;
    final DragView mSource;
    final DragView mTarget;

    DockFolderOpenCallbackA(Dock dock, DragView dragView, DragView dragView1) {
        mBase = dock;
        mSource = dragView;
        mTarget = dragView1;
    }

    @Override
    public void onLayoutChanged(GLView view) {
        mBase.folderOpening = false;
        mBase.invalidate();
        // The view passed in must be a FolderViewContainer, or the cast throws.
        FolderViewContainer container = (FolderViewContainer) view;
        container.acceptDragPair(mBase, mSource, mTarget);
        container.setContainerListener((LayoutListener) null);
    }
}
