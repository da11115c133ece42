/*
 * Tears down a drag view after a drop animation. The wrapped view is read first; then the drag
 * view is cleaned up and detached, and finally the wrapped view is handed to GLContentView for
 * cleanup.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.view.GLContentView;
import com.go.gl.view.GLView;
import com.elrilia.nextlauncher.drag.DragView;

class DragViewCleanupRunnable implements Runnable {
	
		final FolderDropListener holder;
		
		DragViewCleanupRunnable(FolderDropListener holder) {
			this.holder = holder;
		}

		@Override
		public void run() {
			DragView v = (DragView) holder.view;
			GLView child = v.getView();
			v.cleanup();
			v.removeFromParent();
			GLContentView.requestCleanUp(child);
		}
	}
