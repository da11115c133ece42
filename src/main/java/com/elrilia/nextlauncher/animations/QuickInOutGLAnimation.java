/*
 * Base 250 ms GL animation that scales a view about its centre and keeps the end state. Forward,
 * it goes from scale 1 to 0.2 with alpha 255 to 0; reversed, from 0 to 1 with alpha 0 to 255.
 * Subclasses decide through applyAlpha how the alpha reaches the view.
 */
package com.elrilia.nextlauncher.animations;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;
import com.go.gl.view.GLView;

/**
 * @Description: 快速SCALE ANIMATION
 */
public abstract class QuickInOutGLAnimation extends Animation {
	private boolean reverse;
	private GLView view;
	private float pivotX;
	private float pivotY;

	public QuickInOutGLAnimation(GLView v, boolean reverse) {
		this.reverse = reverse;
		view = v;
		setDuration(250);
		setFillAfter(true);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation3D t) {
		super.applyTransformation(interpolatedTime, t);
		// 缩放的开始和结束
		float scaleStart = reverse ? 0.0f : 1.0f;
		float scaleEnd = reverse ? 1.0f : 0.2f;
		// alpha的初始和结束
		float alphaStart = reverse ? 0 : 255;
		float alphaEnd = reverse ? 255 : 0;
		// 基于插值器设置transformation.
		float scale = scaleStart + (scaleEnd - scaleStart) * interpolatedTime;
		float alpha = alphaStart + (alphaEnd - alphaStart) * interpolatedTime;
		
		t.setScale(scale, scale, pivotX, pivotY);
		applyAlpha(view, alpha);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		pivotX = resolveSize(1, 0.5f, width, parentWidth);
		pivotY = resolveSize(1, 0.5f, height, parentHeight);
	}

	/**
	 * Called every frame with alpha in the range 0 to 255, not 0 to 1.
	 */
	protected abstract void applyAlpha(GLView v, float alpha);

}
