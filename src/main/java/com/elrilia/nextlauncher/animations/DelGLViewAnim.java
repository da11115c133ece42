/*
 * Delete animation for a GL view: it scales about a given pivot with separate X and Y
 * interpolators. Once the vertical scale has dropped to 0.55 or below, it also fades icons,
 * folders and multi-select gather views by a linear alpha.
 */
package com.elrilia.nextlauncher.animations;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.go.gl.animation.Animation;
import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.animation.Transformation3D;
import com.go.gl.view.GLView;
import com.elrilia.gl.widget.ext.IconView;
import com.elrilia.nextlauncher.folder.FolderViewContainer;
import com.elrilia.nextlauncher.multiselect.MultiGatherView;

/**
 * <br>类描述:自定义animation删除动画
 */
public class DelGLViewAnim extends Animation {

	private float pivotX;
	private float pivotY;
	private GLView targetView;
	
	/**
	 * Interpolator outputs are offset by 0.5 below, so an output of 0 gives scale 0.5.
	 */
	private Interpolator scaleXInterpolator = InterpolatorFactory.getInterpolator(3);
	private Interpolator scaleYInterpolator = InterpolatorFactory.getInterpolator(4);
	private Interpolator alphaInterpolator = new LinearInterpolator();
	private boolean fadeStarted = false;
	
 	public DelGLViewAnim(float pivotX, float pivotY, GLView targetView) {
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.targetView = targetView;
	}



 	@Override
 	protected void applyTransformation(float interpolatedTime, Transformation3D t) {
 		//1.scale
		float sX = scaleXInterpolator.getInterpolation(interpolatedTime) + 0.5f;
		float sY = scaleYInterpolator.getInterpolation(interpolatedTime) + 0.5f;
		
		//2.alpha
		float alphaPer = alphaInterpolator.getInterpolation(interpolatedTime);
		
 		// This works as a latch: fadeStarted stays true afterwards, so the fade keeps applying
 		// even if sY rises again.
 		if(sY <= 0.55f){
 			fadeStarted = true;
 		}
 		
 		t.setScale(sX, sY, pivotX, pivotY); 			
 		if(fadeStarted){
 			// The fade uses the overall linear time, not the time since fading began, so it starts
 			// partway; for example, at time 0.6 the alpha jumps to 102.
 			final int alpha = (int)(255 * (1 - alphaPer));
 			if(targetView instanceof IconView){
 				((IconView)targetView).setAlpha(alpha);
 			}else if (targetView instanceof FolderViewContainer) {
 				((FolderViewContainer)targetView).setAlpha(alpha);
 			}else if (targetView instanceof MultiGatherView) {
				((MultiGatherView)targetView).setAlpha(alpha);
			}
 		}
 	}
}
