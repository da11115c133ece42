/*
 * Draws a view that rotates from fromRotation to toRotation, driven by the caller. The caller sets
 * the pivot, duration and start time, then calls drawFrame each frame until it returns true. Each
 * frame also scales the view to the screen width around its centre. This happens inside a canvas
 * save and restore, so the transforms stay within this draw.
 */
package com.elrilia.nextlauncher.folder;

import android.view.animation.AnimationUtils;

import com.go.gl.animation.InterpolatorFactory;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLView;
import com.elrilia.framework.LauncherApplication;

public class FolderRotateAnimator {
	private long startTime;
	private long duration;
	private GLView view;
	private float pivotX;
	private float pivotY;
	
	private float fromRotation;
	private float toRotation;
	
	private float progress;
	
	public FolderRotateAnimator(float fromRotation, float toRotation, GLView view) {
		this.view = view;
		this.fromRotation = fromRotation;
		this.toRotation = toRotation;
	}
	
	/**
	 * The pivot is used for the rotation in drawFrame and stays at 0,0 until set.
	 */
	public void setPivot(float x, float y) {
		pivotX = x;
		pivotY = y;
	}
	
	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public boolean drawFrame(GLCanvas canvas) {
		// Example: start 1000, duration 400 and now 1200 give 0.5; before the start the value is
		// clamped to 0 and after the end to 1. The duration must be positive.
		progress = (AnimationUtils.currentAnimationTimeMillis() - startTime) / (float)(duration);
		progress = Math.max(0.f, Math.min(progress, 1.f));
		float rotate = InterpolatorFactory.lerp(fromRotation, toRotation, progress);

		canvas.save();
		
		int viewHeight = view.getHeight();
		int viewWidth = view.getWidth();
		int screenWidth = LauncherApplication.getScreenWidth();

		if (screenWidth > 0) {
			// Example: a screen of 1080 and a view of 540 give a scale of 2.0 about the view's
			// centre; with a screen width of 0 or less no scaling is done.
			float scaleRate = (screenWidth * 1.f) / (viewWidth);
			canvas.scale(scaleRate, scaleRate, viewWidth / 2, viewHeight / 2);
		}
		
		canvas.rotate(rotate, pivotX, pivotY);
		view.draw(canvas);
		canvas.restore();
		// True once progress has reached 1, that is, once the rotation is complete.
		return progress == 1.f;
	}
}
