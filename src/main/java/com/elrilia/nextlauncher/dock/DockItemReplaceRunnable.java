/*
 * Second half of a folder-to-shortcut swap, run after a frame has rendered. It re-enables layout,
 * takes the folder view out without a layout request and cleans it up. It then builds the
 * shortcut's icon, inserts it at the folder's index with visibility value 4, registers it in
 * viewInfoMap, and posts DockItemShowRunnable for it.
 */
package com.elrilia.nextlauncher.dock;

import com.go.gl.view.GLView;
import com.elrilia.data.DockItemInfo;

class DockItemReplaceRunnable implements Runnable {
    final DockFolderReplaceListener parent;
	final DockItemInfo item;
	final int index;
	
	DockItemReplaceRunnable(DockFolderReplaceListener l, DockItemInfo info, int i) {
		this.parent =l;
		this.item = info;
		this.index = i;
	}
	@Override
    public void run() {
	      // 1. 删除文件夹
        parent.layout.setLayoutEnabled(true);
        parent.folder.clearAnimation();
        parent.layout.removeViewInLayout(parent.folder);
        parent.folder.cleanup();
        // 2. 新建该项
        final GLView icon = parent.dock.dockLayout.createItemView(item, parent.dock);
        icon.setVisibility(4);
        parent.layout.addView(icon, index);
        parent.dock.viewInfoMap.put(icon, item);
        parent.dock.post(new DockItemShowRunnable(this, icon));
    }
	
}
