/*
 * Notifies the listener, with the folder's id and container, when that folder is updated.
 */
package com.elrilia.nextlauncher.folder;

public interface FolderCallback {
	public void onFolderUpdated(long id, FolderViewContainer folder );
}
