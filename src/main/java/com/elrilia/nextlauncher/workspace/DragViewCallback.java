/*
 * Layout listener that runs on a layout change of a gathered multi-select view: it detaches
 * itself, then asks the workspace to place that view at the stored cell using the current drag
 * view.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;
import com.elrilia.nextlauncher.drag.DragSource2;
import com.elrilia.nextlauncher.multiselect.MultiGatherView;

class DragViewCallback implements LayoutListener {
	final MultiGatherView gatherView;

	final int cellX;

	final int cellY;

	final Workspace workspace;

	final DragSource2 dragInfo;

	DragViewCallback(Workspace workspace, MultiGatherView gatherView, int x, int y, DragSource2 source) {
		this.workspace = workspace;
		this.gatherView = gatherView;
		this.cellX = x;
		this.cellY = y;
		this.dragInfo = source;
	}

	@Override
	public void onLayoutChanged(GLView v) {
		gatherView.setLayoutListener((LayoutListener) null);
		// The flag after the cell coordinates is true only when the drag source is this workspace.
		Workspace.placeView(workspace, gatherView, workspace.dragController.getDragView(), cellX, cellY, dragInfo instanceof Workspace, true,
				workspace, false);
	}
}
