/*
 * Animation listener that, once a FolderViewContainer's hide animation ends, makes the container
 * invisible and requests a layout pass.
 */
package com.elrilia.nextlauncher.folder;

import android.view.View;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class ContainerHideListener extends AnimationListenerAdapter {
	final FolderViewContainer container;
	
	ContainerHideListener(FolderViewContainer container) {
		this.container = container;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		container.setVisibility(View.INVISIBLE);
		container.requestLayout();
	}
}
