/*
 * Produces an int that moves linearly between two values over time, read through getCurrentValue
 * after each update call; update returns true once toValue has been set.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.view.animation.AnimationUtils;

public class TimedValueAnimation {

	private int fromValue;
	
	private int toValue;
	
	private long startTime;
	
	private int currentValue;
	
	private float progress;
	
	private long duration;
	
	private int delay;
	
	public TimedValueAnimation(int from, int to) {
		fromValue = from;
		toValue = to;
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
	
	public int getCurrentValue() {
		return currentValue;
	}
	
	public void setDelay(int time) {
		delay = time;
	}
	
	/**
	 * While the delay lasts the value stays at fromValue; until update runs with a start time set,
	 * it is 0. Example: from 10 to 30 at progress 0.5 gives 20.
	 */
	public boolean update() {
		if (startTime > 0) {
			long currentTime = AnimationUtils.currentAnimationTimeMillis();
			currentTime -= startTime;
			if (delay > 0) {
				if (currentTime < delay) {
					//still on delay
					currentValue = fromValue;
					return false;
				}
				currentTime -= delay;
			}
			progress = (float) currentTime / duration;
		    if (progress < 1) {
		    	currentValue = (int) (fromValue + (toValue - fromValue) * progress);
		    	return false;
		    } else {
		    	//end of animation
		    	currentValue = toValue;
		    	return true;
		    }
		}
		return false;
	}
}
