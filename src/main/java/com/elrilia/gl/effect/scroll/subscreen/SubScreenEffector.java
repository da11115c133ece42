/*
 * A subclass that turns an orientation code into the parent's vertical-slide flag.
 */
package com.elrilia.gl.effect.scroll.subscreen;

import com.go.gl.scroller.ScreenScroller;

/**
 * The sub-screen effector under its other name, with an orientation: 1 horizontal, 2 vertical
 * slide.
 */
public class SubScreenEffector extends com.elrilia.gl.scroller.effector.subscreen.SubScreenEffector {

	public SubScreenEffector(ScreenScroller scroller, int orientation, int quality) {
		super(scroller, quality);
		// Only 2 turns vertical slide on; any other value, including 1, leaves it off.
		setVerticalSlide(orientation == 2);
	}
}
