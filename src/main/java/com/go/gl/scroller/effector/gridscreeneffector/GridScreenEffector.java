/*
 * Attaches to a scroller and keeps the container only while attached, clearing it on detach or
 * recycle. Every drawing and setting hook does nothing. onDraw returns false, so ScreenScroller
 * always falls back to translating and drawing the visible screens itself. getMaxOvershootPercent
 * reports 0.
 */
package com.go.gl.scroller.effector.gridscreeneffector;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.scroller.ScreenScroller;
import com.go.gl.scroller.ScreenScrollerEffector;
import com.go.gl.scroller.ScreenScrollerListener;

/**
 * Page transition effects for a {@link GridScreenContainer}. The effects'
 * drawing belongs to the renderer: {@link #onDraw(GLCanvas)} returns false,
 * so the scroller draws the screens plainly.
 */
public class GridScreenEffector implements ScreenScrollerEffector {
	private final ScreenScroller mScroller;
	private GridScreenContainer mContainer;
	private int mType;

	public GridScreenEffector(ScreenScroller scroller) {
		mScroller = scroller;
	}

	@Override
	public boolean onDraw(GLCanvas canvas) {
		return false;
	}

	@Override
	public void onAttach(ScreenScrollerListener listener) {
		// Any listener that is not a grid container leaves mContainer null, so holders must not
		// assume it is set.
		mContainer = listener instanceof GridScreenContainer ? (GridScreenContainer) listener : null;
	}

	@Override
	public void onDetach() {
		mContainer = null;
	}

	@Override
	public void onSizeChanged(int w, int h, int pageNum) {
	}

	@Override
	public void setType(int type) {
		// Only stored; no method shown here reads it.
		mType = type;
	}

	@Override
	public void recycle() {
		mContainer = null;
	}

	@Override
	public int getMaxOvershootPercent() {
		return 0;
	}

	@Override
	public void setTopPadding(int topPadding) {
	}

	@Override
	public void setDrawQuality(int quality) {
	}

	@Override
	public void setVerticalSlide(boolean slide) {
	}

	@Override
	public void setScreenGap(int gap) {
	}

	@Override
	public void updateRandomEffect() {
	}
}
