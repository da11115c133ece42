/*
 * Runs after a one-item folder has been replaced by an icon. It reaches the layout and the dock
 * through the replacing runnable's parent, so it depends on that parent's references being set.
 */
package com.elrilia.nextlauncher.dock;

import com.go.gl.view.GLView;

/**
 * Shows the icon that replaced a one-item folder once it has been laid out, and ends the
 * replacement: the row lays out normally again and the dock takes folder changes again.
 */
class DockItemShowRunnable implements Runnable {
	final DockItemReplaceRunnable parent;
	final GLView icon;

	DockItemShowRunnable(DockItemReplaceRunnable parent, GLView icon) {
		this.parent = parent;
		this.icon = icon;
	}

	@Override
	public void run() {
		icon.setVisibility(GLView.VISIBLE);
		parent.parent.layout.setAnimationEnabled(true);
		Dock dock = parent.parent.dock;
		dock.skipDock = false;
		dock.busy = false;
		// Renumbers the dock's views only after busy is cleared, so the numbering includes the new
		// icon.
		dock.refreshIndexes();
	}
}
