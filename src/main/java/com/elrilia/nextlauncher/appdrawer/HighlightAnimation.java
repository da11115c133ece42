/*
 * Animation used only for its progress. Each frame it marks the owner's drag icon as visible and
 * sets its alpha, which is 127 at half time (255 × 0.5, truncated).
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;

/**
 * Fades the drag icon in over a hovered cell, from 0 up to 255.
 */
class HighlightAnimation extends Animation {
	final AllAppsSlidingView owner;

	HighlightAnimation(AllAppsSlidingView owner) {
		this.owner = owner;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation3D t) {
		owner.dragIconVisible = true;
		owner.dragIconAlpha = (int) (255 * interpolatedTime);
		super.applyTransformation(interpolatedTime, t);
	}
}
