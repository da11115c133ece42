/*
 * Finishes dropping one shortcut into a FolderView once the drop animation ends. The item is
 * inserted according to the sort type, the folder's contents are saved and its icons redrawn. Then
 * the drag cleanup is posted and the folder is marked closed.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.nextlauncher.drag.DragView;

import java.util.ArrayList;
import java.util.List;

class FolderAddEndListener extends AnimationListenerAdapter {
	final FolderView folder;
	final ShortcutInfo info;
	final int sortType;
	final DragView dragView;
	
	FolderAddEndListener(FolderView folder,
	                    ShortcutInfo info, int sortType, DragView dragView) {
		this.folder = folder;
		this.info = info;
		this.sortType = sortType;
		this.dragView = dragView;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Without folder info there are no contents to insert into or save, so only cleanup and
		// closing run.
		if (folder.folderInfo != null) {
			List<ShortcutInfo> items = new ArrayList<ShortcutInfo>();
			items.add(info);
			// The single item is wrapped in a list because insertSorted takes a list plus the
			// folder's sort type.
			folder.insertSorted(items, sortType);
			FolderDataManager.getInstance().saveFolderItems(
					folder.folderInfo, folder.folderInfo.contents);
			folder.refreshChildIcons();
			folder.invalidate();
		}
		
		// A null dragView fails the instanceof test, so cleanup is posted only when a drag view
		// exists. Posting runs it after this animation callback returns.
		if (dragView instanceof DragView) {
			folder.post(new FolderAddCleanupTask(this));
		}
		folder.setOpenState(false);
	}
}
