/*
 * Moves a drawable's bounds linearly from one Rect to another over time. After setStartTime and
 * setDuration, each update call sets the in-between bounds and returns false; at the end it sets
 * toRect exactly and returns true. With no start time it does nothing.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.graphics.Rect;
import android.view.animation.AnimationUtils;

import com.go.gl.graphics.GLDrawable;

public class RectAnimation {

	private Rect fromRect;
	
	private Rect toRect;
	
	private long startTime;
	
	private GLDrawable drawable;
	
	private float progress;
	
	private long duration;
	
	private int delay;
	
	public RectAnimation(Rect from, Rect to, GLDrawable target) {
		fromRect = from;
		toRect = to;
		drawable = target;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public long getStartTime() {
		return startTime;
	}
	
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	public void setDelay(int time) {
		delay = time;
	}
	
	/**
	 * The delay is subtracted from the elapsed time, and the bounds stay untouched while the delay
	 * lasts. Each edge is truncated to an int: a left edge going from 0 to 100 at progress 0.25
	 * becomes 25.
	 */
	public boolean update() {
		if (startTime > 0) {
			long currentTime = AnimationUtils.currentAnimationTimeMillis();
			currentTime -= startTime;
			if (delay > 0) {
				if (currentTime < delay) {
				    //still on delay
				    return false;
			    }
			    currentTime -= delay;
			}
			progress = (float) currentTime / duration;
		    if (progress < 1) {
		    	int left = (int) (fromRect.left + (toRect.left - fromRect.left) * progress);
		    	int top = (int) (fromRect.top + (toRect.top - fromRect.top) * progress);
		    	int right = (int) (fromRect.right + (toRect.right - fromRect.right) * progress);
		    	int bottom = (int) (fromRect.bottom + (toRect.bottom - fromRect.bottom) * progress);
		    	drawable.setBounds(left, top, right, bottom);
		    	return false;
		    } else {
		    	//end of animation
		    	drawable.setBounds(toRect);
		    	return true;
		    }
		}
		return false;
	}
}
