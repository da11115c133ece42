/*
 * Runnable that shows the given grid view by calling showGrid(true) when run.
 */
package com.elrilia.nextlauncher.folder;

class FolderGridShowRunnable implements Runnable {
	final FolderGridView gridView;

	FolderGridShowRunnable(FolderGridView gridView) {
		this.gridView = gridView;
	}
	@Override
	public void run() {
		gridView.showGrid(true);
	}
}
