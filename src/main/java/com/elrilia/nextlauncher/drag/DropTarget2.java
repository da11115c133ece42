/*
 * Listener contract covering the whole drag. Start, end and scroll direction must be written. The
 * edge-zone notices and page-scroll hooks default to doing nothing, and the scroll zone defaults
 * to null.
 */
package com.elrilia.nextlauncher.drag;

import android.graphics.Rect;

/**
 * The drag controller's current listener: it hears every drag start, end and page scroll. A pager
 * among them turns its own pages when a drag over it rests in its edge zones.
 */
public interface DropTarget2 {
	public void onDragStart(DragSource source, Object dragInfo, int dragAction);

	public void onDragEnd();

	public void onDragScroll(int direction);

	public default void onEnterLeftScrollZone() {
	}

	public default void onEnterRightScrollZone() {
	}

	public default void onExitScrollZone() {
	}

	public default void onScrollLeft() {
	}

	public default void onScrollRight() {
	}

	/**
	 * The left (or top) edge zone; the right (or bottom) one is its mirror at the far side.
	 */
	public default Rect getScrollZone() {
		// Null means the listener has no edge zone.
		return null;
	}
}
