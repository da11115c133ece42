/*
 * Mutable result that a drop target fills in. reset puts it back to no animation at position 0,0.
 */
package com.elrilia.nextlauncher.drag;

/**
 * Where and how the drag view ends once a drop is done: a drop target fills it in.
 */
public class DragInfo {
	public int x;
	public int y;
	/** 0 none, 1 return to source, 2 move to the drop position. */
	public int animationType;
	public long animationDuration;

	public void setDropPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setAnimationType(int type) {
		animationType = type;
	}

	public void setAnimationDuration(long duration) {
		animationDuration = duration;
	}

	/**
	 * This is package-private, so only code in the drag package can clear it.
	 */
	void reset() {
		x = 0;
		y = 0;
		animationType = 0;
		animationDuration = 0;
	}
}
