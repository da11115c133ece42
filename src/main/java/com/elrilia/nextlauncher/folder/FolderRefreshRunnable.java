/*
 * Applies the items held by a finished close animation. They are inserted into the folder view by
 * sort type, the folder contents are saved through FolderDataManager and set on the view, and the
 * folder listener is told the folder id.
 */
package com.elrilia.nextlauncher.folder;

class FolderRefreshRunnable implements Runnable {

	final FolderAnimationListener source;

	FolderRefreshRunnable(FolderAnimationListener source) {
		this.source = source;
	}

	@Override
	public void run() {
		// The folder items are saved, set and reported only when folderInfo exists.
		if (source.folderView.folderInfo != null) {
			source.folderView.insertSorted(source.items, source.sortType);
			FolderDataManager.getInstance().saveFolderItems(source.folderView.folderInfo,
					source.folderView.folderInfo.contents);
			source.folderView.setItems(source.folderView.folderInfo.contents);
			if (source.folderView.folderListener != null) {
				source.folderView.folderListener.onTick(source.folderView.folderInfo.id);
			}
		}
	}

}
