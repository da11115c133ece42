/*
 * Advances a counter kept on the callback's owner each time a copy's animation ends. The equality
 * test fires once, when the count reaches the callback's total; it then leaves selection mode and
 * builds the gather view.
 */
package com.elrilia.nextlauncher.multiselect;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;

/**
 * Counts the copies that have reached their stack slot; when the last one arrives the gather
 * view is built from them.
 */
class GatherStackEndListener implements AnimationListener {

	final GatherStackCallback owner;

	GatherStackEndListener(GatherStackCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		owner.owner.running_count1++;
		if (owner.owner.running_count1 == owner.total) {
			owner.owner.mIsInSelection = false;
			owner.owner.createGatherView();
		}
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
	}

	@Override
	public void onAnimationStart(Animation anim) {
	}
}
