/*
 * Completes a drag into a FolderView: closes it, inserts the dragged list according to the sort
 * type, saves the folder's contents and sets them again, then reports the drop to the drag source.
 */
package com.elrilia.nextlauncher.folder;

import com.elrilia.nextlauncher.drag.DragView;

class FolderDragEndTask implements Runnable {
	final FolderDragEndListener parent;
	
	FolderDragEndTask(FolderDragEndListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.folder.setOpenState(false);
		if (parent.folder.folderInfo != null) {
			parent.folder.insertSorted(parent.list, parent.sortType);
			FolderDataManager.getInstance().saveFolderItems(
					parent.folder.folderInfo, parent.folder.folderInfo.contents);
			// Runs inside the null check above, so items are only set when folderInfo exists.
			parent.folder.setItems(parent.folder.folderInfo.contents);
		}
		
		// A null dragView fails the instanceof test, so the drag source and the tick listener hear
		// of the drop only when a drag view exists.
		if (parent.dragView instanceof DragView) {
			parent.folder.dragSource.onDropCompleted(
					parent.folder.dragController, false, true);
			// onTick receives the folder id here, whatever its parameter name says.
			if (parent.folder.folderListener != null && parent.folder.folderInfo != null) {
				parent.folder.folderListener.onTick(parent.folder.folderInfo.id);
			}
		}
	}
}
