/*
 * Animates a Drawable's alpha on the 0–255 scale that Drawable.setAlpha takes, interpolating
 * linearly between two values; createDrawableFade builds it.
 */
package com.elrilia.nextlauncher.folder;

import android.graphics.drawable.Drawable;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;

final class DrawableAlphaAnimation extends Animation {
	final float fromAlpha;
	final float toAlpha;
	final Drawable drawable;

	DrawableAlphaAnimation(float from, float to, Drawable drawable) {
		this.fromAlpha = from;
		this.toAlpha = to;
		this.drawable = drawable;
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation3D transformation) {
		// The cast truncates, so 0 to 255 at time 0.5 gives 127.
		int alpha = (int)(fromAlpha + (toAlpha - fromAlpha) * interpolatedTime);
		drawable.setAlpha(alpha);
	}
}
