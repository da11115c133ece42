/*
 * When the lift animation of a picked icon finishes, this callback sets that icon's model to mode
 * 1, so the mode switch waits for the end of the lift.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.elrilia.gl.widget.ext.GLModel3DMultiView;

/**
 * Ends the lift of an icon picked in select mode: its model shows the selected mode.
 */
class ItemBounceListener extends AnimationListenerAdapter {
	final AllAppsSlidingView owner;
	final GLModel3DMultiView model;

	ItemBounceListener(AllAppsSlidingView owner, GLModel3DMultiView model) {
		this.owner = owner;
		this.model = model;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		model.setMode(1);
	}
}
