/*
 * On a layout change of the folder container, unhooks itself as the container's listener and adds
 * the apps collected in the gathered multi-select view to that folder; the changed view must be a
 * FolderViewContainer or the cast fails.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.multiselect.MultiGatherView;

class FolderAddCallback implements LayoutListener {
    final MultiGatherView gatherView;

    final Workspace workspace;

    FolderAddCallback(Workspace workspace, MultiGatherView gatherView) {
        this.workspace = workspace;
        this.gatherView = gatherView;
    }

    @Override
    public void onLayoutChanged(GLView v) {
        FolderViewContainer container = (FolderViewContainer) v;
        container.setContainerListener((LayoutListener) null);
        container.addGatheredApps(gatherView);
    }
}
