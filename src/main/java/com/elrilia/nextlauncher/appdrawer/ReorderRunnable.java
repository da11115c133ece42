/*
 * Tells the owner's gather listener, if one is set, that the state changed with true. With no
 * listener, the posted run does nothing.
 */
package com.elrilia.nextlauncher.appdrawer;

/**
 * Posted after a drag from the drawer ended on another target and the item was put back at the
 * slot it hovered: the grid is refreshed and the new order saved.
 */
class ReorderRunnable implements Runnable {
	final AllAppsSlidingView owner;

	ReorderRunnable(AllAppsSlidingView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.gatherListener != null) {
			owner.gatherListener.onStateChanged(true);
		}
	}
}
