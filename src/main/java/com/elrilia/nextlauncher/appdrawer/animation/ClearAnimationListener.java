/*
 * End listener that clears a view's finished animation during ListPositionAnimator's per-view
 * slides, so the view no longer holds the translation.
 */
package com.elrilia.nextlauncher.appdrawer.animation;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLView;

class ClearAnimationListener extends AnimationListenerAdapter {
	final ListPositionAnimator viewArrangeAnimator;
	final GLView view;

	ClearAnimationListener(ListPositionAnimator viewArrangeAnimator,
			GLView view) {
		this.viewArrangeAnimator = viewArrangeAnimator;
		this.view = view;
	}

	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
	}
}
