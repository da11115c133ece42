/*
 * When run, detaches the given drag view from its container and then cleans it up, the reverse
 * order of DragCleanupRunnable.
 */
package com.elrilia.nextlauncher.drag;

class DragViewRemover implements Runnable {
	final DragController controller;
    final DragView view;

    DragViewRemover(DragController dragcontroller, DragView dragview) {
		controller = dragcontroller;
		view = dragview;
	}

	@Override
	public void run() {
		view.removeFromParent();
		view.cleanup();
	}
}
