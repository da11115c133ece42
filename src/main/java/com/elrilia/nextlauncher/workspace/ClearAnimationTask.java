/*
 * Runnable that clears any animation on the view held by its ShowViewAfterAnimation owner.
 */
package com.elrilia.nextlauncher.workspace;

class ClearAnimationTask implements Runnable {

	final ShowViewAfterAnimation owner;

	ClearAnimationTask(ShowViewAfterAnimation owner) {
		this.owner = owner;
	}

	public void run() {
		owner.view.clearAnimation();
	}

}
