/*
 * Receives what ScreenScroller reports: onScrollStart when a drag or move begins, onScrollChanged
 * and onScreenChanged as the scroll moves, onFlingStart when a finger lifts, and onScrollFinish
 * when the scroll settles. ScreenScroller.setCycleMode reaches the scroller through
 * getScreenScroller.
 */
package com.go.gl.scroller;

/**
 * The view a {@link ScreenScroller} pages: it gets the scroll and screen
 * changes as they happen.
 */
public interface ScreenScrollerListener {

	/**
	 * ScreenScroller.setCycleMode does nothing when this returns null.
	 */
	public ScreenScroller getScreenScroller();

	public void setScreenScroller(ScreenScroller scroller);

	/**
	 * A touch down stopped a running scroll animation.
	 */
	public void onFlingIntercepted();

	/**
	 * A scroll starts (a drag past the touch slop, or a move to a screen).
	 */
	public void onScrollStart();

	/**
	 * The finger was lifted and the scroller starts settling on a screen.
	 */
	public void onFlingStart();

	/**
	 * The scroll position changed, in pixels along the scroll orientation
	 * (screen i starts at i times the screen size).
	 */
	public void onScrollChanged(int newScroll, int oldScroll);

	/**
	 * The screen nearest to the scroll position changed.
	 */
	public void onScreenChanged(int newScreen, int oldScreen);

	/**
	 * The scroll came to rest on currentScreen.
	 */
	public void onScrollFinish(int currentScreen);
}
