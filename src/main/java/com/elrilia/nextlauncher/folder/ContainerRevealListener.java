/*
 * When a FolderViewContainer's reveal animation ends, starts the folder animation on it with true,
 * no delay and the caller's listener, so the two animations run one after the other.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;
import com.go.gl.animation.AnimationListenerAdapter;

class ContainerRevealListener extends AnimationListenerAdapter {
	final FolderViewContainer container;
	final AnimationListener listener;
	
	ContainerRevealListener(FolderViewContainer container,
			AnimationListener listener) {
		this.container = container;
		this.listener = listener;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		container.animateFolder(true, 0L, listener);
	}
}
