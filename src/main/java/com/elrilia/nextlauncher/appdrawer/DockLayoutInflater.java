package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

/**
 * Set on the last row's fly-away animation in playExitAnimation: the drawer's exit ends.
 */
class DockLayoutInflater extends AnimationListenerAdapter {
	final AllAppsSlidingView owner;

	DockLayoutInflater(AllAppsSlidingView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (owner.drawer3D != null) {
			owner.drawer3D.onExitAnimationEnd();
		}
	}
}
