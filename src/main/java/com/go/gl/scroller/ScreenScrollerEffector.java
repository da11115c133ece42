package com.go.gl.scroller;

import com.go.gl.graphics.GLCanvas;

/**
 * Screen scroller effector interface.
 */

public interface ScreenScrollerEffector {
	/**
	 * If an ScreenScroller supports some effect, it must return true on
	 * handling this draw. Otherwise, gl canvas is untouched.
	 * 
	 * @param canvas
	 * @return true on drawing this;
	 */
	public boolean onDraw(GLCanvas canvas);

	/**
	 * Called when it goes with screen scroller. Only one screen scroller is
	 * attached to an effector.
	 */
	public void onAttach(ScreenScrollerListener listener);

	/**
	 * An effector is detaching from a screen scroller. After this call, an
	 * effector won't be called to do anything.
	 */
	public void onDetach();

	/**
	 * Called when size changed
	 * 
	 * @param w
	 * @param h
	 * @param pageNum
	 *            page count in a scroller
	 */
	public void onSizeChanged(int w, int h, int pageNum);

	/**
	 * Sets the effect type of this effector.
	 * 
	 * @param type
	 *            the effect type
	 */
	public void setType(int type);

	/**
	 * Recycle all of the resources.
	 */
	public void recycle();

	/**
	 * Return the max overshoot percent when pulling the slider.
	 */
	public int getMaxOvershootPercent();

	/**
	 * Set top padding in for drawing
	 * 
	 * @param topPadding
	 */
	public void setTopPadding(int topPadding);

	/**
	 * Set the draw quality
	 * 
	 * @param quality
	 */
	public void setDrawQuality(int quality);

	/**
	 * Set vertical slide.
	 * 
	 * @param slide
	 */
	public void setVerticalSlide(boolean slide);

	/**
	 * Sets the gap between screens used when drawing the effect.
	 */
	public void setScreenGap(int gap);

	/**
	 * update Screen Effect Random type.
	 */
	public void updateRandomEffect();

}
