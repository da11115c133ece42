/*
 * When the animation it listens to ends, replaces a dock folder with a single shortcut item in the
 * same slot. It removes the folder's entry from viewInfoMap, dockItems and the store. It then adds
 * a DockItemInfo for the shortcut, set to the layout's current screen and the folder's index, to
 * the list and the store. Finally it posts DockItemReplaceRunnable to swap the views after a frame
 * renders; that runnable reads dock, folder and layout through this listener's fields.
 */
package com.elrilia.nextlauncher.dock;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.elrilia.data.DockItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.nextlauncher.folder.FolderViewContainer;

class DockFolderReplaceListener extends AnimationListenerAdapter {
    final Dock dock;
    final FolderViewContainer folder;
    final ShortcutInfo info;
    final DockLinearLayout layout;

    DockFolderReplaceListener(Dock dock, FolderViewContainer folderViewContainer, ShortcutInfo shortcutInfo, DockLinearLayout dLayout) {
        super();
        this.dock = dock;
        this.folder = folderViewContainer;
        this.info = shortcutInfo;
        this.layout = dLayout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        DockItemInfo folderDatas = (DockItemInfo) dock.viewInfoMap.remove(folder);
        final int index = folderDatas.index;
        DockItemInfo dockItemInfo = new DockItemInfo(info, index, null);
        dockItemInfo.screenId = dock.dockLayout.getScreenId();
        dock.dockItems.remove(folderDatas);
        // add(index, ...) uses the slot index as the list position.
        dock.dockItems.add(index, dockItemInfo);
        dock.dockStore.deleteDockItemAndContents(folderDatas);
        dock.dockStore.addDockItemAt(dockItemInfo, index);
        dock.postOnFrameRendered(new DockItemReplaceRunnable(this, dockItemInfo, index));
    }
}
