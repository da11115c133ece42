/*
 * When the animation it listens to ends, it sets the GL view to GONE and then forwards the end to
 * the wrapped listener, passing the stored animation set rather than the animation that actually
 * finished.
 */
package com.elrilia.nextlauncher.iconedit;

import android.view.View;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.animation.AnimationSet;
import com.go.gl.view.GLView;

class HideOnAnimationEndListener extends AnimationListenerAdapter {
	
	final GLView view;
	final Animation.AnimationListener listener;
	final AnimationSet animationSet;
	
	HideOnAnimationEndListener(GLView view, Animation.AnimationListener listener, AnimationSet set) {
		this.view = view;
		this.listener = listener;
		this.animationSet = set;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
		listener.onAnimationEnd(animationSet);
	}
	
}
