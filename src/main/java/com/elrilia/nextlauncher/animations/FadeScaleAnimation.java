/*
 * View animation lasting 300 ms that keeps its final state and scales about the view's centre.
 * Forward, it shrinks and fades a view out (scale 1 to 0.2, alpha 1 to 0). Reversed, it grows and
 * fades the view in (scale 0 to 1, alpha 0 to 1).
 */
package com.elrilia.nextlauncher.animations;

import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FadeScaleAnimation extends Animation {
	private boolean reverse;
	private float pivotX;
	private float pivotY;
	private View view;
	
	public FadeScaleAnimation(View v , boolean reverse) {
		this.reverse = reverse;
		this.view = v;
		
		setDuration(300);
		setFillAfter(true);
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		//缩放的开始和结束
		float scaleStart = reverse ? 0.0f: 1.0f;
		float scaleEnd = reverse ? 1.0f:0.2f;
		//alpha的初始和结束
		float alphaStart = reverse ? 0 :1;
		float alphaEnd = reverse ? 1 : 0;
		//基于插值器设置transformation.
		float scale = scaleStart + (scaleEnd - scaleStart) * interpolatedTime;
		float alpha = alphaStart + (alphaEnd - alphaStart) * interpolatedTime;
		
		Matrix matrix = t.getMatrix();
		matrix.setScale(scale, scale, pivotX , pivotY);
		
		// Alpha spans 0–1, matching the Transformation alpha range.
		t.setAlpha(alpha);
	}
	
	@Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The pivot is half the view's own size, resolved here because width and height are only
        // known at initialize; until then both pivots are 0.
        pivotX = resolveSize(RELATIVE_TO_SELF, 0.5f, width, parentWidth);
        pivotY = resolveSize(RELATIVE_TO_SELF, 0.5f, height, parentHeight);
    }

}
