/*
 * Reacts to the end of one of the drawer's animations, matched by object identity: the open
 * animation advances the preview state, and the others set completion flags on the drawer.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;

class AnimationFlagRunnable implements Runnable {
	final Animation animation;
	final NewAppdrawer3D drawer;
	
	AnimationFlagRunnable(NewAppdrawer3D drawer, Animation animation) {
		this.drawer = drawer;
		this.animation = animation;
	}

	@Override
	public void run() {
		if (animation == drawer.openAnimation) {
			drawer.preview.setState(1);
		} else {
			if (animation == drawer.moveDownAnimation) {
				drawer.gridNeedsRebuild = true;
			}
			
			if (animation == drawer.slideUpAnimation) {
				drawer.animationEnded = true;
			}
			
			if (animation == drawer.shiftAnimation) {
				drawer.sceneReady = true;
			}
			
			// Because && binds tighter than ||, finishTransition runs when sceneReady is set
			// together with either both other flags or gridNeedsRebuild.
			if (drawer.sceneReady && drawer.animationEnded && drawer.transitionDone
					|| drawer.sceneReady && drawer.gridNeedsRebuild) {
				drawer.finishTransition();
			}
		}
	}
}
