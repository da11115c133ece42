/*
 * Listener for an animation played around a drag. On start it dispatches two application events,
 * codes 1118 and 4001, each carrying a single null argument. On end it ends the drag for dragItem
 * on the workspace, passing false, and then dispatches event 2007 with the drag info and location.
 * Repeats are ignored.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.drag.DragSource2;

class DragAnimationListener implements Animation.AnimationListener {

	final Workspace workspace;
	final DragSource2 dragItem;
	final Object dragInfo;
	final int[] location;

	DragAnimationListener(Workspace workspace, DragSource2 dragItem,
			Object dragInfo, int[] location) {
		this.workspace = workspace;
		this.dragItem = dragItem;
		this.dragInfo = dragInfo;
		this.location = location;
	}

	public void onAnimationStart(Animation animation) {
		LauncherApplication.dispatchEventWithArgs(8, this,
				1118, 0,
				new Object[] { null });
		LauncherApplication.dispatchEventWithArgs(
				3,
				null,
				4001, 0,
				new Object[] { null });
	}

	public void onAnimationRepeat(Animation animation) {
		// Do nothing
	}

	public void onAnimationEnd(Animation animation) {
		// The drag is ended before event 2007 goes out, so receivers of that event see it already
		// finished.
		workspace.endDrag(dragItem, false);
		LauncherApplication.dispatchEventWithArgs(
				0,
				this,
				2007,
				0,
				new Object[] { dragInfo, location });
	}

}
