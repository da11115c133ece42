/*
 * Single-method contract for a view that feeds exactly one gesture listener.
 */
package com.elrilia.nextlauncher.gesture;

/**
 * A view that turns its touches into gestures for one GestureListener.
 */
public interface GestureSource {
	public void setGestureListener(GestureListener listener);
}
