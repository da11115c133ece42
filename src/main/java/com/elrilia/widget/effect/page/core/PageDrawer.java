package com.elrilia.widget.effect.page.core;

import android.graphics.Canvas;

/**
 * A paged host that can draw any one of its pages by index, so a PageFlinger can draw the pages
 * that a scroll shows side by side.
 */
public interface PageDrawer {
	/** Draws the page in its own coordinates; the canvas is already moved to the page's place. */
	public void drawPage(Canvas canvas, int page);

	/** Draws over a page just drawn, width being the page size. */
	public void drawPageOverlay(Canvas canvas, int width, int index);
}
