/*
 * Tears down the controller's current drag view: cleans it up, detaches it, requests a GL cleanup
 * of the wrapped view if one is pending, then clears the reference.
 */
package com.elrilia.nextlauncher.drag;

import com.go.gl.view.GLContentView;
import com.go.gl.view.GLView;

class DragCleanupRunnable implements Runnable {
	final DragController controller;

	DragCleanupRunnable(DragController dragcontroller) {
		controller = dragcontroller;
	}

	@Override
	public void run() {
		if (controller.dragView != null) {
			// Read before removal, since DragView drops its wrapped view when detached from the
			// window.
			GLView glview = controller.dragView.getView();
			controller.dragView.cleanup();
			controller.dragView.removeFromParent();
			if (controller.cleanupPending) {
				GLContentView.requestCleanUp(glview);
				controller.setCleanupPending(false);
			}
			controller.dragView = null;
		}
	}
}
