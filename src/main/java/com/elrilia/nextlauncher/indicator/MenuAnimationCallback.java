/*
 * Notified once when a menu show or hide animation ends.
 */
package com.elrilia.nextlauncher.indicator;

public abstract interface MenuAnimationCallback {
	public abstract void onEnd();
}
