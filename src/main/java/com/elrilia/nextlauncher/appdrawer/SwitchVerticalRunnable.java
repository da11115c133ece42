/*
 * Layout callback whose only work is the owner's reloadLayout, run after the layout that follows
 * the switch to vertical scrolling.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

/**
 * Queued when the drawer switches to vertical scrolling: the indicator follows the new page layout.
 */
class SwitchVerticalRunnable implements LayoutListener {
	final AllAppsSlidingView owner;

	SwitchVerticalRunnable(AllAppsSlidingView owner) {
		this.owner = owner;
	}

	@Override
	public void onLayoutChanged(GLView view) {
		owner.reloadLayout();
	}
}
