/*
 * Callback for a change to a folder; no details are passed.
 */
package com.elrilia.nextlauncher.folder;

public interface FolderStateListener {
	void onFolderChanged();
}
