/*
 * Implemented by paged views drawn whole screen by whole screen; ScreenScroller.onDraw calls the
 * two-argument drawScreen for each visible screen.
 */
package com.go.gl.scroller.effector.subscreeneffector;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.scroller.ScreenScrollerListener;

/**
 * A paged view drawn screen by screen by a sub-screen effector. Before each
 * call the canvas is at the place the screen shows.
 */
public interface SubScreenContainer extends ScreenScrollerListener {

	public void drawScreen(GLCanvas canvas, int screen);

	public void drawScreen(GLCanvas canvas, int screen, int alpha);
}
