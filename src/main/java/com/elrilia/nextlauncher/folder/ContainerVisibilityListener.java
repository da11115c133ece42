/*
 * Sets the container's title view visibility when an animation ends. The title is shown when
 * visible is true and hidden otherwise.
 */
package com.elrilia.nextlauncher.folder;

import android.view.View;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class ContainerVisibilityListener extends AnimationListenerAdapter {
	final FolderViewContainer container;
	final boolean visible;
	
	ContainerVisibilityListener(FolderViewContainer container,
			boolean visible) {
		this.container = container;
		this.visible = visible;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		if (visible) {
			container.titleView.setVisibility(View.VISIBLE);
		} else {
			// In mode 2 the title is set to GONE, so it gives up its layout space. In other modes
			// it is INVISIBLE and keeps that space.
			if (container.currentMode == 2) {
				container.titleView.setVisibility(View.GONE);
			} else {
				container.titleView.setVisibility(View.INVISIBLE);
			}
		}
	}
}
