/*
 * Receives DragMotion's start and end notices and the per-frame scale factor, and also takes an
 * alpha value.
 */
package com.elrilia.nextlauncher.drag;

/**
 * What DragMotion drives on the drag view each frame.
 */
public interface DragViewListener {
	public void setAlpha(int alpha);

	public void setScaleFactor(float factor, float velocity);

	public void onDragStart();

	public void onDragEnd();
}
