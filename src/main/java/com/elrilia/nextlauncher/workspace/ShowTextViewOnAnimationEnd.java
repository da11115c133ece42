/*
 * Sets the given text view visible once the animation it listens to ends. Only visibility changes
 * here; the animation is not cleared from the view.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLTextViewWrapper;

class ShowTextViewOnAnimationEnd extends AnimationListenerAdapter {

	final Workspace workspace;
	final GLTextViewWrapper textView;

	ShowTextViewOnAnimationEnd(Workspace workspace, GLTextViewWrapper textView) {
		this.workspace = workspace;
		this.textView = textView;
	}

	public void onAnimationEnd(Animation animation) {
		textView.setVisibility(GLView.VISIBLE);
	}

}
