/*
 * Two no-argument callbacks, onShow and onHide, that an implementer must both provide.
 */
package com.elrilia.nextlauncher.appdrawer;

public interface ViewStateListener {

	public void onShow();
	
	public void onHide();
}
