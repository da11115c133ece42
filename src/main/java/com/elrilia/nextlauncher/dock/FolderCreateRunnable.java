/*
 * Adds a finished folder to the workspace at the folder's own left and top. FolderSelectController
 * posts it through the app model's postTask instead of calling addFolderAt directly.
 */
package com.elrilia.nextlauncher.dock;

import com.elrilia.data.UserFolderInfo;
import com.elrilia.nextlauncher.workspace.Workspace;

class FolderCreateRunnable implements Runnable {
	final FolderSelectController owner;
	final Workspace workspace;
	final UserFolderInfo folderInfo;
	
	FolderCreateRunnable(final FolderSelectController _owner, final Workspace _workspace, 
			final UserFolderInfo _folderInfo) {
		owner = _owner;
		workspace = _workspace;
		folderInfo = _folderInfo;
	}

	public void run() {
		workspace.addFolderAt(folderInfo.left, folderInfo.top, folderInfo, -100);
	}
}
