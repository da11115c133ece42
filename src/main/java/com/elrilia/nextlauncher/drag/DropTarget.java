/*
 * Contract that a drag controller drives on drop targets. Enter, move, over and exit follow the
 * pointer. acceptDrop decides whether a drop is taken, and onDrop performs it. The drop state is a
 * value the target stores for the caller to read back.
 */
package com.elrilia.nextlauncher.drag;

/**
 * A view that dragged items can be dropped on. x and y are the touch point in the drag layer,
 * xOffset and yOffset the touch point inside the dragged view.
 */
public interface DropTarget {
	/**
	 * Returns whether the drop was handled. The target may fill dragParams with the landing
	 * position, animation type and duration.
	 */
	public boolean onDrop(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo, DragInfo dragParams);

	public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo);

	public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo);

	public void onDragMove(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo);

	public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo);

	public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset,
			DragView dragView, Object dragInfo);

	/**
	 * FolderGridView only stores this value and returns it from getDropState.
	 */
	public void setDropState(int state);

	public int getDropState();
}
