/*
 * Builds endlessly repeating scale-down animations for both the GL and the Android animation
 * classes, picking the scale and the duration at random on each call so that each animation gets
 * its own size and period.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.view.animation.Interpolator;

import com.go.gl.animation.Animation;
import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.animation.ScaleAnimation;

/**
 * 生成随机缩放循环动画的类
 *
 */
public class ScaleAnimationFactory {
	private Interpolator interpolator;
	final float overshootScale;
	final float minDuration;
	final float maxDuration;
	final float minScale;
	final float maxScale;

	public ScaleAnimationFactory() {
		overshootScale = 1.5F;
		minDuration = 350.0F;
		maxDuration = 500.0F;
		minScale = 0.85F;
		maxScale = 0.95F;
		interpolator = InterpolatorFactory.getInterpolator(3, 0);
	}

	private static float randomBetween(float min, float max) {
		// Math.random lies in [0, 1), so the result lies in [min, max); e.g. min 0.85, max 0.95
		// and random 0.5 give 0.90.
		return (max - min) * (float) Math.random() + min;
	}

	public Animation createScaleAnimation() {
		// 同一个随机值用于 x 和 y 两个方向
		float scale = randomBetween(minScale, maxScale);
		ScaleAnimation animation = new ScaleAnimation(1.0F, scale, 1.0F,
				scale, 1, 0.5F, 1, 0.5F);
		// The duration is 350 plus up to 150, truncated to long, so it ranges from 350 to 499 ms.
		animation.setDuration((long) randomBetween(minDuration,
				maxDuration));
		animation.setInterpolator(interpolator);
		animation.setStartOffset(50L);
		animation.setRepeatCount(-1);
		return animation;
	}

	public android.view.animation.Animation createViewScaleAnimation() {
		float scale = randomBetween(minScale, maxScale);
		// Pivot type 1 is Animation.RELATIVE_TO_SELF, and with 0.5 the scaling happens about the
		// view's centre; a repeat count of -1 is Animation.INFINITE.
		android.view.animation.ScaleAnimation animation = new android.view.animation.ScaleAnimation(
				1.0F, scale, 1.0F, scale, 1, 0.5F, 1, 0.5F);
		animation.setDuration((long) randomBetween(minDuration,
				maxDuration));
		animation.setInterpolator(interpolator);
		animation.setStartOffset(50L);
		animation.setRepeatCount(-1);
		return animation;
	}
}
