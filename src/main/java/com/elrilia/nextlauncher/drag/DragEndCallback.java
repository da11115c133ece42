/*
 * Callback interface that learns when a drag view's rotate animation is over.
 */
package com.elrilia.nextlauncher.drag;

/**
 * Called once the drag view's rotate animation has finished.
 */
public interface DragEndCallback {
	public void onAnimationEnd();
}
