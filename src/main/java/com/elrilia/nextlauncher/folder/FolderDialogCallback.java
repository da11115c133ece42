/*
 * One-shot refresh hook: it unregisters itself from the dialog's grid, then reloads the grid's
 * items.
 */
package com.elrilia.nextlauncher.folder;

class FolderDialogCallback implements Refreshable {
	final UserFolderDialog dialog;
	
	FolderDialogCallback(UserFolderDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void refresh() {
		dialog.gridView.setRefreshable((Refreshable) null);
		dialog.gridView.reloadItems();
	}
}
