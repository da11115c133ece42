/*
 * When the drag view's rotate animation reports it has finished, re-enables input on the
 * controller's launcher activity and then completes the drop.
 */
package com.elrilia.nextlauncher.drag;

import com.elrilia.nextlauncher.LauncherActivity;

class DragEndCallbackImpl implements DragEndCallback {
	final DragController controller;

	DragEndCallbackImpl(DragController dragcontroller) {
		controller = dragcontroller;
	}

	@Override
	public void onAnimationEnd() {
		((LauncherActivity) controller.activityRef.get()).setInputEnabled(true);
		controller.completeDrop();
	}
}
