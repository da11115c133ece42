/*
 * Contract for a paged view that a drag can scroll. It offers one-page scrolls either way, a
 * direction setter, and notices on entering either edge zone.
 */
package com.elrilia.nextlauncher.drag;

/**
 * Scrolls its pages while a drag hovers at the left or right edge.
 */
public interface DragScroller {
	public void scrollLeft();

	public void scrollRight();

	/**
	 * 0 is left, 1 is right.
	 */
	public void setScrollDirection(int direction);

	public void onEnterLeftZone();

	public void onEnterRightZone();
}
