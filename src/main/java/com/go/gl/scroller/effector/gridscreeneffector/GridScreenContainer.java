/*
 * Implemented by paged grid views: ScreenScroller.onDraw calls drawScreen for each visible screen
 * after moving the canvas. The cell and background methods, and the cell sizes, serve effectors
 * that draw part by part.
 */
package com.go.gl.scroller.effector.gridscreeneffector;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.scroller.ScreenScrollerListener;

/**
 * A paged view laid out as a grid of cells, drawn screen by screen or cell by
 * cell by a {@link GridScreenEffector}. Before each call the canvas is at the
 * place the screen shows.
 */
public interface GridScreenContainer extends ScreenScrollerListener {

	public void drawScreen(GLCanvas canvas, int screen);

	public void drawScreenBackground(GLCanvas canvas, int screen);

	public void drawScreenCell(GLCanvas canvas, int screen, int cell);

	/**
	 * Same as the three-argument form, with an added alpha for effects that fade cells.
	 */
	public void drawScreenCell(GLCanvas canvas, int screen, int cell, int alpha);

	public int getCellRow();

	public int getCellCol();

	public int getCellCount();

	public int getCellWidth();

	public int getCellHeight();
}
