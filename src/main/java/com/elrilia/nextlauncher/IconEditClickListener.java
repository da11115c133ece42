/*
 * Animation listener for RenameDialogLayer; only the end callback acts.
 */
package com.elrilia.nextlauncher;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the rename dialog's fade-out: the layer goes and is idle again.
 */
class IconEditClickListener implements Animation.AnimationListener {
	final RenameDialogLayer layer;

	IconEditClickListener(RenameDialogLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The layer is hidden and animState reset to 0 together, and only once the fade has
		// finished.
		layer.setVisibility(View.GONE);
		layer.animState = 0;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
