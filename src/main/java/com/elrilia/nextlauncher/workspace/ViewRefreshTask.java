/*
 * Runs on the GL thread and lays the listener's animated view flat again: an icon gets a zero flip
 * angle and a folder container zero tilt, and any other view is left unchanged.
 */
package com.elrilia.nextlauncher.workspace;

import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.folder.FolderViewContainer;

class ViewRefreshTask implements Runnable {
	final AnimationEndListener listener;
	
	ViewRefreshTask(AnimationEndListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		if (listener.view instanceof IconView) {
			((IconView) listener.view).setFlipAngle(0.0F);
		} else if (listener.view instanceof FolderViewContainer) {
			((FolderViewContainer) listener.view).setTilt(0.0F); // a folder is turned back flat by its tilt
		}
	}
}
