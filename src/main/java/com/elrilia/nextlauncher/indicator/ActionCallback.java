/*
 * Single-method hook that runs one menu action when invoked.
 */
package com.elrilia.nextlauncher.indicator;

public abstract interface ActionCallback {
	public abstract void onAction();
}
