/*
 * Callback interface whose single method, onFinish, takes no arguments and returns nothing.
 */
package com.elrilia.nextlauncher.appdrawer;

public interface OnFinishCallback {

	public void onFinish();
	
}
