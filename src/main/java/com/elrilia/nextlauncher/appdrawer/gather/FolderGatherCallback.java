package com.elrilia.nextlauncher.appdrawer.gather;

/**
 * Callbacks for page, visibility and open state changes during a folder gather.
 */
public interface FolderGatherCallback {
	void onPageChanged(int pageIndex, int diffNumber, boolean change);

	void onVisibilityChanged(boolean show, int pageIndex, boolean visibility);

	void onStateChanged(boolean isOpen);

	/**
	 * A drag started moving items of the grid; a callback that tracks a running reorder overrides
	 * this.
	 */
	default void setReordering(boolean reordering) {
	}
}
