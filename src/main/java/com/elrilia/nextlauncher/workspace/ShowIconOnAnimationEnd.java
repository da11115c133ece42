/*
 * Makes the IconView of its StartIconAnimationTask visible when the animation started by that task
 * ends; the animation is left on the view.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLView;

class ShowIconOnAnimationEnd extends AnimationListenerAdapter {

	final StartIconAnimationTask owner;

	ShowIconOnAnimationEnd(StartIconAnimationTask owner) {
		this.owner = owner;
	}

	public void onAnimationEnd(Animation animation) {
		owner.iconView.setVisibility(GLView.VISIBLE);
	}

}
