package com.elrilia.nextlauncher.rocker;

import android.view.View;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Animation.AnimationListener;
import com.elrilia.data.ItemInfo;
import com.elrilia.nextlauncher.workspace.CellLayout;

/**
 * Listener for the fade-out that writes the target's place under the overlay back and removes the
 * overlay at the end.
 */
class RockerRestoreListener implements AnimationListener {

	final Rocker rocker;

	RockerRestoreListener(Rocker rocker) {
		this.rocker = rocker;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Marks restoring so touches and further removal wait for this fade.
		Rocker.restoring = true;
		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) rocker.target
				.getLayoutParams();
		// Centres the target under the overlay: the overlay's left plus half the difference in
		// widths, and the same for the top.
		lp.x = rocker.getLeft() + (rocker.rockerWidth - rocker.target.getWidth())
				/ 2;
		lp.y = rocker.getTop() + (rocker.rockerHeight - rocker.target.getHeight())
				/ 2;

		ItemInfo info = (ItemInfo) rocker.target.getTag();
		info.left = lp.x;
		info.top = lp.y;

		// Resets placed and requests layout so the target is laid out again at the new x and y.
		lp.placed = false;
		rocker.target.requestLayout();
		rocker.target.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		rocker.clearAnimation();
		// Clears restoring before removeRocker, which returns at once while isAnimating is true.
		Rocker.restoring = false;
		rocker.removeRocker();
	}
}
