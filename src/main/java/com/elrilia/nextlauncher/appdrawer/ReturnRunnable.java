/*
 * Layout callback that clears any animation on the child at the owner's drag index, if that child
 * exists, and then sets the owner back to state 0.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.component.LayoutListener;

/**
 * Queued when a hovered folder closes in state 6: the dragged item's view is shown again in its slot.
 */
class ReturnRunnable implements LayoutListener {
	final AllAppsSlidingView owner;

	ReturnRunnable(AllAppsSlidingView owner) {
		this.owner = owner;
	}

	@Override
	public void onLayoutChanged(GLView view) {
		GLView dragged = owner.getChildView(owner.dragIndex);
		if (dragged != null) {
			dragged.clearAnimation();
		}
		owner.setState(0);
	}
}
