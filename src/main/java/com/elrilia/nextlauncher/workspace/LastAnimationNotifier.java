/*
 * Listener placed on each animation of a batch. Only the listener whose index is count - 1, and
 * only when flag is true, calls the workspace's animationCallback, if one is set; for example,
 * count 5 fires on index 4.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class LastAnimationNotifier extends AnimationListenerAdapter {

	final Workspace workspace;
	final boolean flag;
	final int index;
	final int count;

	LastAnimationNotifier(Workspace workspace, boolean flag, int index, int count) {
		this.workspace = workspace;
		this.flag = flag;
		this.index = index;
		this.count = count;
	}

	public void onAnimationEnd(Animation animation) {
		if (flag && index == count - 1) {
			if (workspace.animationCallback != null) {
				workspace.animationCallback.onAnimationsFinished();
			}
		}
	}

}
