/*
 * Rotates the canvas about the Y axis for a flip, moving linearly from fromAngle to toAngle over
 * duration, measured from the time set with setStartTime. applyFlip is called once per frame; it
 * returns false while running or when no start time is set, and true once the final angle has been
 * applied.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.view.animation.AnimationUtils;

import com.go.gl.graphics.GLCanvas;

public class FlipAnimation {

	private int fromAngle;
	
	private int toAngle;
	
	private long startTime;
	
	private int pivotX;
	
	private float progress;
	
	private long duration;
	
	private int width;
	
	public FlipAnimation(int from, int to, int pivot, int width) {
		fromAngle = from;
		toAngle = to;
		pivotX = pivot;
		this.width = width;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	/**
	 * Front faces turn around x = left + width - pivotX: translate there, rotate, translate back.
	 * Back faces shift by cos(angle) * 1.154 * (width - pivotX) + left and rotate without shifting
	 * back. Example: from 0 to 180 over 400 ms, 100 ms in, progress is 0.25 and the angle is 45. A
	 * zero duration goes straight to the end branch.
	 */
	public boolean applyFlip(GLCanvas canvas, int left, int right, boolean isFront) {
		if (startTime > 0) {
			long currentTime = AnimationUtils.currentAnimationTimeMillis() - startTime;
			progress = (float) currentTime / duration;
			if (progress < 1) {
				//do the translation and rotation
				if (isFront) {
					//flip backwards
					canvas.translate(left + width - pivotX, 0);
					canvas.rotateAxisAngle(fromAngle + (toAngle - fromAngle) * progress, 0, 1, 0);
					canvas.translate(-left - (width - pivotX), 0);
				} else {
					float degree = fromAngle + (toAngle - fromAngle) * progress;
					canvas.translate((float) (Math.cos(degree * Math.PI / 180) * 1.154f) * (width - pivotX)
							+ left, 0);
					canvas.rotateAxisAngle(degree, 0, 1, 0);
				}
				return false;
			} else {
				//end of animation
				if (isFront) {
					//flip backwards
					canvas.translate(left + width - pivotX, 0);
					canvas.rotateAxisAngle(toAngle, 0, 1, 0);
					canvas.translate(-left - (width - pivotX), 0);
				} else {
					canvas.translate(left + 
							(float) ((width - pivotX) * Math.cos(toAngle * Math.PI / 180) * 1.154f), 0);
					canvas.rotateAxisAngle(toAngle, 0, 1, 0);
				}
				return true;
			}

		}
		return false;
	}
}
