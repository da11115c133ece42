/*
 * Makes the owning FolderAnimationCallback's folder visible only once the animation that callback
 * started has finished.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLView;

class ShowFolderOnAnimationEnd extends AnimationListenerAdapter {

	final FolderAnimationCallback owner;

	ShowFolderOnAnimationEnd(FolderAnimationCallback owner) {
		this.owner = owner;
	}

	public void onAnimationEnd(Animation animation) {
		owner.folder.setVisibility(GLView.VISIBLE);
	}

}
