/*
 * Watcher contract for the steps of a drag. Only the start notice must be written. The drag-start,
 * landing-preparation and cancel hooks default to doing nothing.
 */
package com.elrilia.nextlauncher.drag;

/**
 * A view that watches drags: it hears when one starts from a source, how its drop will land, and
 * when it is cancelled. Watchers that have nothing to do for a step leave it out.
 */
public interface DragSource2 {
	/**
	 * A drag of dragInfo has started from source with the given drag action.
	 */
	public void onDropCompleted(DragSource source, Object dragInfo, int dragAction);

	/**
	 * Called on the watchers when a drag starts, after onDropCompleted.
	 */
	public default void onDragStart() {
	}

	/**
	 * Before the drop ends: target may set where and how the drag view lands in dragParams.
	 */
	public default void prepareDropAnimation(Object target, Object dragInfo, boolean success,
			DragInfo dragParams) {
	}

	/**
	 * The default does nothing, so a watcher that holds no drag state can ignore cancellations.
	 */
	public default void cancelDrag() {
	}
}
