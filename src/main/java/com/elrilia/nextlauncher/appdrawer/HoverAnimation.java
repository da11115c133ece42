/*
 * Each frame writes the owner's drag icon alpha and leaves its visibility alone. At a quarter of
 * the way the alpha is 191 (255 × 0.75, truncated).
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;

/**
 * Fades the drag icon out when a hover ends, from 255 down to 0.
 */
class HoverAnimation extends Animation {
	final AllAppsSlidingView owner;

	HoverAnimation(AllAppsSlidingView owner) {
		this.owner = owner;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation3D t) {
		owner.dragIconAlpha = (int) (255 * (1.0F - interpolatedTime));
		super.applyTransformation(interpolatedTime, t);
	}
}
