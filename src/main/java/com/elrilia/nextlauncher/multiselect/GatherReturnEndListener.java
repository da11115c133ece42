/*
 * Counts finished return slides on the controller. When running_count1 reaches one less than the
 * selected item count (3 for four items), selection mode ends and createGatherView builds the
 * stack view.
 */
package com.elrilia.nextlauncher.multiselect;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;

class GatherReturnEndListener implements AnimationListener {
	
	final GatherReturnCallback owner;
	
	GatherReturnEndListener(GatherReturnCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationEnd(Animation anim) {
		owner.owner.running_count1++;
		if (owner.owner.running_count1 == owner.owner.mSelectedItems.size() - 1) {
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
