/*
 * Builds GL animations for icons: a bounce back from enlarged to normal size, and a combined move
 * and shrink for a given offset and duration. Each call returns a new animation.
 */
package com.elrilia.nextlauncher.animations;

import android.view.animation.BounceInterpolator;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationSet;
import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.animation.TranslateAnimation;

public class AnimationFactory {
	public AnimationFactory() {
		
	}
	
	/**
	 * 弹到回去
	 */
	public Animation createBounceScale() {
		// Scales from 1.21 down to 1.0 about 0.5 pivots on both axes over 550 ms, bouncing at the
		// end.
		Animation anim = new ScaleAnimation(1.21f, 1.0f, 1.21f, 1.0f,
				1, 0.5f, 1, 0.5f);
		anim.setDuration(550);
		anim.setInterpolator(new BounceInterpolator());
		return anim;
	}
	
	public AnimationSet createMoveScale(float dx, float dy, int duration, float scale) {
		AnimationSet moveAndScale = new AnimationSet(true);
		moveAndScale.setFillBefore(false);

		// 0.82644624 is 1/1.21, so with scale 1 an icon enlarged to 1.21 ends at its normal size;
		// for example, scale 1.1 ends at about 0.909.
		Animation scaleAnim = new ScaleAnimation(1.0f,
				0.82644624f * scale,
				1.0f,
				0.82644624f * scale,
				1, 0.5f, 1, 0.5f);
		scaleAnim.setFillEnabled(true);
		scaleAnim.setFillAfter(true);
		((ScaleAnimation) scaleAnim).setDuration(duration);

		Animation translateAnim = new TranslateAnimation(0, dx, 0, dy);
		translateAnim.setFillEnabled(true);
		translateAnim.setFillAfter(true);
		translateAnim.setDuration(duration);

		moveAndScale.addAnimation(translateAnim);
		moveAndScale.addAnimation(scaleAnim);

		// The set shares its interpolator, so this one replaces the children's own, while fill
		// after on each child keeps the final offset and size.
		moveAndScale.setInterpolator(InterpolatorFactory.getInterpolator(
				8, 0, new float[] {
						0.25f, 0.23f }));
		return moveAndScale;
	}
}
