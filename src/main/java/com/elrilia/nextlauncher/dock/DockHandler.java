/*
 * Handles messages for a reorder controller. Message what 0 applies the icon action in arg1 to the
 * controller's dock and pending icon view, and what 1 opens the pending folder view. The folder
 * opens only when the workspace's multi-select controller exists, has no open folder, and a
 * pending folder view is set; afterwards the controller's folderOpened and dragState fields are
 * updated.
 */
package com.elrilia.nextlauncher.dock;

import android.os.Handler;
import android.os.Message;

import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.multiselect.MultiSelectController;
import com.elrilia.nextlauncher.workspace.Workspace;

class DockHandler extends Handler {

    final DockReorderController owner;

    DockHandler(DockReorderController dockReorderController) {
        owner = dockReorderController;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                int action = msg.arg1;
                owner.handleIconAction(
                        owner.dock,
                        action,
                        owner.pendingIconView);
                break;
            case 1:
                Workspace workspace = (Workspace) LauncherApplication.getInstance()
                        .getLauncherActivity().getScreenView(1);
                MultiSelectController controller = workspace.getMultiSelectController();
                // Returning early leaves folderOpened and dragState unchanged.
                if (controller == null || controller.hasOpenFolder()
                        || owner.pendingFolderView == null) {
                    return;
                }
                FolderViewContainer folderView = (FolderViewContainer) owner.pendingFolderView;
                folderView.openFolder();
                owner.folderOpened = true;
                owner.dragState = 3;
                break;
        }
    }
}
