package com.elrilia.nextlauncher.iconedit;

import android.view.View;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.animation.AnimationSet;

/**
 * Reports the end of the angle knob's enter animation to the outer listener as the whole set.
 */
class DegreeAnimationRelay extends AnimationListenerAdapter {

	final IconDegreeEditView view;
	final Animation.AnimationListener listener;
	final AnimationSet animationSet;

	DegreeAnimationRelay(IconDegreeEditView view, Animation.AnimationListener listener, AnimationSet set) {
		this.view = view;
		this.listener = listener;
		this.animationSet = set;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (listener != null) {
			listener.onAnimationEnd(animationSet);
		}
	}

}
