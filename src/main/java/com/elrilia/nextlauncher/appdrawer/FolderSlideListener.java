/*
 * When a folder's shrink animation ends, this callback clears that animation from the folder and
 * asks the owner to shift the cells that start at the stored position.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.elrilia.nextlauncher.folder.FolderViewContainer;

/**
 * Ends the shrink of a removed folder on the current page: the cells after it close the gap.
 */
class FolderSlideListener extends AnimationListenerAdapter {
	final AllAppsSlidingView owner;
	final FolderViewContainer folder;
	final int position;

	FolderSlideListener(AllAppsSlidingView owner, FolderViewContainer folder, int position) {
		this.owner = owner;
		this.folder = folder;
		this.position = position;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The animation is cleared before the shift starts, so the shrink's transformation no
		// longer applies to the folder while its neighbours move.
		folder.clearAnimation();
		owner.animateShiftFrom(position);
	}
}
