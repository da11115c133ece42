/*
 * Runnable that, when run, asks GLContentView to clean up the grid view's gridBody.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.view.GLContentView;

class FolderGridCleanupRunnable implements Runnable {
	final FolderGridView gridView;

	FolderGridCleanupRunnable(FolderGridView gridView) {
		this.gridView = gridView;
	}
	@Override
	public void run() {
		GLContentView.requestCleanUp(gridView.gridBody);
	}
}
