/*
 * Callbacks that GridGestureAdapter invokes with the grid position under a gesture.
 */
package com.elrilia.nextlauncher.appdrawer.search;

public interface GridGestureListener {
	public boolean onSingleTap(int index);

	public void onLongPress(int index);

	public boolean onDoubleTap(int index);
}
