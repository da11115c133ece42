package com.elrilia.nextlauncher.iconedit;

import android.view.View;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.animation.AnimationSet;

/**
 * Hides the angle knob when its exit animation ends, then reports the whole set to the outer listener.
 */
class DegreeHideAnimationListener extends AnimationListenerAdapter {

	final IconDegreeEditView view;
	final Animation.AnimationListener listener;
	final AnimationSet animationSet;

	DegreeHideAnimationListener(IconDegreeEditView view, Animation.AnimationListener listener, AnimationSet set) {
		this.view = view;
		this.listener = listener;
		this.animationSet = set;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
		if (listener != null) {
			listener.onAnimationEnd(animationSet);
		}
	}

}
