package com.elrilia.nextlauncher.drag;

/**
 * A view that items can be dragged from. It hears how the drop ended.
 */
public interface DragSource {
	/**
	 * @param target the drop target that took the drop, or null
	 * @param dragInfo the dragged item
	 * @param success whether the target accepted the drop
	 * @param info where and how the drag view ends
	 */
	public void onDropCompleted(Object target, Object dragInfo, boolean success,
			DragInfo info);
}
