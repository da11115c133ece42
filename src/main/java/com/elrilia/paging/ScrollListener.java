package com.elrilia.paging;

import android.graphics.Canvas;

/**
 * The listener to get notified when the page container is scrolled.
 */
public interface ScrollListener {
    /**
     * Returning true means the overlay covers the drawing, so onDraw reports it as done.
     */
    public boolean drawOverlay(Canvas canvas);
    public void onSizeChanged(int width, int height, int orientation);
    public void onScrollFinished();
    public void onAttach(PagedHost host);
    public void onDetach();
    /**
     * A value above maxOvershoot is still capped by it.
     */
    public int getMaxOvershoot();
}
