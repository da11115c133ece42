/*
 * Runnable that turns off dragging on every CellLayout child of the workspace, then records this
 * in the workspace's dragDisabled flag.
 */
package com.elrilia.nextlauncher.workspace;

class ChildrenRefreshTask implements Runnable {

	final Workspace workspace;

	ChildrenRefreshTask(Workspace workspace) {
		this.workspace = workspace;
	}

	public void run() {
		int count = workspace.getChildCount();
		for (int i = 0; i < count; i++) {
			// Every child is cast to CellLayout, so the workspace must hold only CellLayout
			// screens.
			CellLayout currentScreen = (CellLayout) workspace
					.getChildAt(i);
			if (currentScreen != null) {
				currentScreen.setDragEnabled(false);
			}
		}
		workspace.dragDisabled = true;
	}

}
