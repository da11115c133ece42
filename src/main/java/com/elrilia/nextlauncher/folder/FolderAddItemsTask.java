/*
 * Adds chosen items to a folder dialog's grid once the grid has laid out. As a layout listener it
 * posts itself. When run, it gets the adapter's views for the items, animates them from their
 * current places into the grid, adds them and saves the dialog's items.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;
import com.elrilia.nextlauncher.appdrawer.animation.ViewTransitionAnimator;

import java.util.ArrayList;
import java.util.List;

class FolderAddItemsTask implements LayoutListener, Runnable {
	final UserFolderDialog dialog;
	final ArrayList items;
	
	FolderAddItemsTask(UserFolderDialog dialog, ArrayList items) {
		this.dialog = dialog;
		this.items = items;
	}
	
	@Override
	public void onLayoutChanged(GLView v) {
		// Posted: the grid's reload inside its onLayout would lose its requestLayout.
		v.post(this);
		// Unregistered after the first layout change, so the add runs once.
		dialog.gridView.setLayoutListener((LayoutListener) null);
	}

	@Override
	public void run() {
		List localItems = dialog.adapter.getViewsByIndexes(items);
		ViewTransitionAnimator.getInstance().animateTransition(
				localItems, dialog.gridView.getItemViews(), dialog);
		dialog.gridView.addItems(localItems);
		FolderDataManager.getInstance().saveFolderItems(
				dialog.folderInfo, dialog.items);
	}
}
