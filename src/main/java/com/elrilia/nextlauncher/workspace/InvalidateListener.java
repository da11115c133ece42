/*
 * Single-method interface for a redraw request, with the same shape as InvalidateCallback.
 */
package com.elrilia.nextlauncher.workspace;

public interface InvalidateListener {
	
	public void invalidate();

}
