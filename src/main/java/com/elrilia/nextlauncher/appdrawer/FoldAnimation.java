/*
 * Applies a timed fold to the canvas: a short move along Y and Z, then a rotation about X combined
 * with a slide and a shrink, ending in a fixed end pose. applyTransform returns true only when it
 * applies that end pose, and it does nothing while startTime is not positive.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.view.animation.AnimationUtils;

import com.go.gl.graphics.GLCanvas;

public class FoldAnimation {

	private float startY, endY;
	
	private float startX, endX;
	
	private long startTime;
	
	private long duration;
	
	private int startAngle;
	
	private int endAngle;
	
	private float progress;
	
	private float endScale;
	
	private float offsetY;
	
	private float offsetZ;
	
    public boolean applyTransform(GLCanvas canvas) {
    	boolean isEnd = false;
	    if (startTime > 0) {
		    progress = (AnimationUtils.currentAnimationTimeMillis() - startTime + 0.0f) / duration;
		    // The first fifth of progress builds up to the full Y/Z offset (factor 5), and the
		    // rest is rescaled by 1.25 to run from 0 to 1. Example: progress 0.6 gives 0.5, so
		    // with endScale 0.5 the scale is 0.75. A progress of 0 or less also falls to the end
		    // pose.
		    if (progress <= 0.2f && progress > 0) {
		    	//still translating
		    	canvas.translate(0, offsetY * progress * 5, offsetZ * progress * 5);
		    } else if (progress > 0.2f && progress < 1) {
		    	//rotate along axis X
		    	canvas.translate(0, offsetY, offsetZ);
		    	canvas.rotateAxisAngle(startAngle + (endAngle - startAngle) * (progress - 0.2f) * 1.25f, 
		    			1.0f, 0.0f, 0.0f);
		    	canvas.translate((endX - startX) * (progress - 0.2f) * 1.25f, 
		    			-((endY - startY) * (progress - 0.2f) * 1.25f), 0);
		    	float scale = 1 - (1 - endScale) * (progress - 0.2f) * 1.25f;
		    	canvas.scale(scale, scale, scale);
		    } else {
		    	canvas.translate(0, offsetY, offsetZ);
		    	canvas.rotateAxisAngle(endAngle, 1, 0, 0);
		    	canvas.translate(endX - startX, -(endY - startY), 0);
		    	canvas.scale(endScale, endScale, endScale);
		    	isEnd = true;
		    }
	    }
	    return isEnd;
	}
}
