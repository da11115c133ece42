/*
 * Click animation for icon and folder views: it fades the target out over time while scaling it
 * about a pivot in two halves. The scale and alpha come from three interpolators held in fields.
 */
package com.elrilia.nextlauncher.animations;

import android.view.animation.Interpolator;

import com.go.gl.animation.Animation;
import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.animation.Transformation3D;
import com.go.gl.view.GLView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.folder.FolderViewContainer;

/**
 * <br>类描述:图标点击动画
 */
public class ClickGLModeIconViewAnim extends Animation{
	
	private float pivotX;
	private float pivotY;
	private GLView targetView;
	
	Interpolator 	scaleXInterpolator;
	Interpolator 	scaleYInterpolator;
	Interpolator 	alphaInterpolator;

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation3D t) {
		//1,alpha
		final float alphaPer = alphaInterpolator.getInterpolation(interpolatedTime);
		
		
		// The first half of the time is remapped onto the first interpolator range. When that
		// remap returns 1, the second half is remapped and used instead, so each half reuses the
		// same interpolators from their start.
		float remapTime = InterpolatorFactory.remapTime(0f , 0.5f, interpolatedTime);	
		//2.scale
		float sX = scaleXInterpolator.getInterpolation(remapTime) + 0.5f;
		float sY = scaleYInterpolator.getInterpolation(remapTime) + 0.5f;
		
		if(remapTime == 1.0f){
			remapTime = InterpolatorFactory.remapTime(0.5f , 1.0F, interpolatedTime);
			sX = scaleXInterpolator.getInterpolation(remapTime) + 0.5f;
			sY = scaleYInterpolator.getInterpolation(remapTime) + 0.5f;
		}
		t.setScale(sX, sY, pivotX, pivotY);
		
		// Alpha goes from 255 at alphaPer 0 to 0 at alphaPer 1. Only IconView and
		// FolderViewContainer targets receive it.
		final int alpha = (int)(255 * (1 - alphaPer));
		if(targetView instanceof IconView){
			((IconView)targetView).setAlpha(alpha);
		}else if (targetView instanceof FolderViewContainer) {
			((FolderViewContainer)targetView).setAlpha(alpha);
		}
		
	}

}
