/*
 * Wraps the layer's clearViews call as a Runnable so it can be posted.
 */
package com.elrilia.nextlauncher.dock;

class DockAddIconUpdater implements Runnable {
	final DockAddIconLayer layer;
	
	DockAddIconUpdater(final DockAddIconLayer _layer) {
		layer = _layer;
	}

	public void run() {
		layer.clearViews();
	}
}
