/*
 * Callback interface that drops the item once the flip has finished.
 */
package com.elrilia.nextlauncher.drag;

/**
 * Called once the drag view's flip animation has finished, to drop the item.
 */
public interface DragReleaseCallback {
	public void onDrop();
}
