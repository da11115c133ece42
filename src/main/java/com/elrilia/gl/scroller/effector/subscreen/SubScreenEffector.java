/*
 * A minimal ScreenScrollerEffector that records the type, quality, top padding, screen gap and
 * slide direction the scroller sets, and remembers the attached container. The container is taken
 * on attach only when the listener is a SubScreenContainer, and it is cleared by both onDetach and
 * recycle. It is therefore null whenever no such container is attached, and code reading it must
 * check for null.
 */
package com.elrilia.gl.scroller.effector.subscreen;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.scroller.ScreenScroller;
import com.go.gl.scroller.ScreenScrollerEffector;
import com.go.gl.scroller.ScreenScrollerListener;
import com.go.gl.scroller.effector.subscreeneffector.SubScreenContainer;

/**
 * Page transition effects for a SubScreenContainer. The effects' drawing belongs to the renderer:
 * onDraw returns false, so the scroller draws the screens plainly. The effect type, the draw
 * quality and the layout options are kept for it.
 */
public class SubScreenEffector implements ScreenScrollerEffector {
	protected final ScreenScroller scroller;
	protected SubScreenContainer container;
	protected int type;
	protected int quality;
	protected boolean verticalSlide;
	protected int topPadding;
	protected int screenGap;

	/**
	 * type, verticalSlide, topPadding and screenGap start at 0 or false until the scroller calls
	 * their setters; only the quality comes from the constructor.
	 */
	public SubScreenEffector(ScreenScroller scroller, int quality) {
		this.scroller = scroller;
		this.quality = quality;
	}

	@Override
	public boolean onDraw(GLCanvas canvas) {
		return false;
	}

	@Override
	public void onAttach(ScreenScrollerListener listener) {
		// A listener of any other type leaves container null instead of causing a
		// ClassCastException.
		container = listener instanceof SubScreenContainer ? (SubScreenContainer) listener : null;
	}

	@Override
	public void onDetach() {
		container = null;
	}

	@Override
	public void onSizeChanged(int w, int h, int pageNum) {
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	@Override
	public void recycle() {
		container = null;
	}

	@Override
	public int getMaxOvershootPercent() {
		// Reports an overshoot allowance of zero percent.
		return 0;
	}

	@Override
	public void setTopPadding(int topPadding) {
		this.topPadding = topPadding;
	}

	@Override
	public void setDrawQuality(int quality) {
		this.quality = quality;
	}

	@Override
	public void setVerticalSlide(boolean slide) {
		verticalSlide = slide;
	}

	@Override
	public void setScreenGap(int gap) {
		screenGap = gap;
	}

	/**
	 * Has an empty body here; AppdrawerEffector overrides it to pick a new effect from its list.
	 */
	@Override
	public void updateRandomEffect() {
	}
}
