package com.elrilia.nextlauncher.appdrawer;

/**
 * call back for various actions
 *
 */
public interface MenuActionCallback {

	public void onActionPerformed(int action);
	
	public void onDismissed();
}
