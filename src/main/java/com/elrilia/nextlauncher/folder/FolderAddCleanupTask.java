package com.elrilia.nextlauncher.folder;

import com.go.gl.view.GLContentView;
import com.go.gl.view.GLView;

/**
 * Ends a drop into a folder: reports completion to the drag source, notifies the tick listener,
 * then takes the drag view apart.
 */
class FolderAddCleanupTask implements Runnable {
	final FolderAddEndListener parent;
	
	FolderAddCleanupTask(FolderAddEndListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		// onTick below reads folderInfo.id, so it runs only when folderInfo is set.
		parent.folder.dragSource.onDropCompleted(
				parent.folder.dragController, false, true);
		if (parent.folder.folderListener != null && parent.folder.folderInfo != null) {
			parent.folder.folderListener.onTick(parent.folder.folderInfo.id);
		}
		
		// clean up drag view
		GLView content = parent.dragView.getView();
		parent.dragView.cleanup();
		parent.dragView.clearAnimation();
		parent.dragView.removeFromParent();
		GLContentView.requestCleanUp(content);
	}
}
