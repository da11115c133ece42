/*
 * Runnable that completes a pending drop. For the workspace's dropView, it records the new draw
 * index and position in the item's info, has the item model place the item's span, and starts a
 * drop animation unless the item is a fake advert item. It resets dropView, dropPending and
 * itemAnimating afterward, even when the view has no tag.
 */
package com.elrilia.nextlauncher.workspace;

import com.elrilia.data.ItemInfo;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.advert.AdvertManager;

class PlaceDraggedItemTask implements Runnable {

	final Workspace workspace;

	PlaceDraggedItemTask(Workspace workspace) {
		this.workspace = workspace;
	}

	public void run() {
		final ItemInfo i = (ItemInfo) workspace.dropView.getTag();
		if (i != null) {
			workspace.dropView.bringToFront();
			// After bringToFront, the view is taken to be in the last child slot, childCount - 1.
			i.drawIndex = ((CellLayout) workspace.dropView.getGLParent()).getChildCount() - 1;
			CellLayout.LayoutParams params = (CellLayout.LayoutParams) workspace.dropView.getLayoutParams();
			i.left = params.x;
			i.top = params.y;
			workspace.itemModel.placeItemSpan(i, i.screenIndex, i.cellX, i.cellY, i.spanX, i.spanY);
			if (!AdvertManager.isFakeItem(i)) {
				workspace.startDropAnimation(workspace.dropView, false, workspace.dragController.getDragView());
			}
		}
		workspace.dropView = null;
		workspace.dropPending = false;
		workspace.itemAnimating = false;
	}

}
