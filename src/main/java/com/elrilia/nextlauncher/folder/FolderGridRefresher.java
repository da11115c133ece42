/*
 * Runnable that calls refreshGrid on the given grid view when run.
 */
package com.elrilia.nextlauncher.folder;

class FolderGridRefresher implements Runnable {
	final FolderGridView gridView;

	FolderGridRefresher(FolderGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void run() {
		gridView.refreshGrid();
	}
}
