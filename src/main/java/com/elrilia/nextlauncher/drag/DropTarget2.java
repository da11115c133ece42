package com.elrilia.nextlauncher.drag;

/**
 * The drag controller's current listener: it hears every drag start, end and page scroll.
 */
public interface DropTarget2 {
	public void onDragStart(DragSource source, Object dragInfo, int dragAction);

	public void onDragEnd();

	public void onDragScroll(int direction);
}
