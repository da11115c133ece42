package com.elrilia.nextlauncher.drag;

/**
 * A view that watches drags: it hears when one starts from a source and when it is cancelled.
 */
public interface DragSource2 {
	/**
	 * A drag of dragInfo has started from source with the given drag action.
	 */
	public void onDropCompleted(DragSource source, Object dragInfo, int dragAction);

	public void cancelDrag();
}
