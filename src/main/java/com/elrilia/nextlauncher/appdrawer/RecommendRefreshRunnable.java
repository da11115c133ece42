/*
 * Runnable that only calls refreshItems on the drawer it was built with. It carries no other
 * state.
 */
package com.elrilia.nextlauncher.appdrawer;

/**
 * Posted to the GL thread after event 3040 gave the adapter new recommended apps: the grid
 * redraws its items so the market badge follows.
 */
class RecommendRefreshRunnable implements Runnable {
	final Appdrawer drawer;

	RecommendRefreshRunnable(Appdrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void run() {
		drawer.refreshItems();
	}
}
