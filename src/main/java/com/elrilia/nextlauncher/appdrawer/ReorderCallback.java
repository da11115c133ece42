package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;

/**
 * These are the hooks the animator calls; getIconView must return a non-null view for every index
 * it shifts. Release completion arrives through onReorderFinished.
 */
public interface ReorderCallback {
  /** Accessor for the different icon views add shiftIcons animations to */
  GLView getIconView(int index);

  /**
   * Called when the target index is changed
   */
  void onIndexChanged(int originIndex, int targetIndex);

  /**
   * Called when some determination made by the reorderer to shift all the icons
   * visually
   */
  void shiftIcons(int originIndex, int targetIndex, boolean forward);

  /** Return false if the slot is not viable as an endpoint */
  boolean shouldCommitSlot(final int[] slotWidth, int index, float distance, int left, int top, float last);

  void onReorderFinished();

  void cancelHover();
}
