/*
 * Restores the app selector's list view background to full opacity, alpha 255, when run.
 */
package com.elrilia.nextlauncher.folder;

class BackgroundResetRunnable implements Runnable {

	final FolderSelectAppView owner;

	BackgroundResetRunnable(FolderSelectAppView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.getListView().getBackground().setAlpha(255);
	}
}
