package com.elrilia.nextlauncher.appdrawer;

/**
 * Notified when an animation should end.
 */
public interface OnAnimationEndCallback {


	/**
	 * called when animation should be end
	 */
	public void onAnimationEnd();
	
}
