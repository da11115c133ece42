/*
 * Holds one gesture listener and an on/off flag; while off, getGestureListener returns null so
 * callers drop the gesture, but the listener is kept for when it turns back on.
 */
package com.elrilia.nextlauncher.gesture;

/**
 * The launcher's gesture switch: the drawer turns gestures off while items are selected, and a
 * source passes gestures to its listener only while they are on.
 */
public class GestureController implements GestureSource {
	private GestureListener listener;
	private boolean enabled = true;

	@Override
	public void setGestureListener(GestureListener listener) {
		this.listener = listener;
	}

	public GestureListener getGestureListener() {
		return enabled ? listener : null;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
