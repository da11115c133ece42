/*
 * End listener for the button bar slide started by ListPositionAnimator.animateLayout. It clears
 * the bar's animation and hands the final state changes to ButtonLayoutRunnable, which reads this
 * listener's fields.
 */
package com.elrilia.nextlauncher.appdrawer.animation;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.elrilia.nextlauncher.appdrawer.Appdrawer;
import com.elrilia.nextlauncher.appdrawer.AppdrawerButtonLayout;

class ButtonLayoutEndListener extends AnimationListenerAdapter {
	final ListPositionAnimator listPositionAnimator;
	final AppdrawerButtonLayout bar;
	final boolean isVisible;
	final Appdrawer appdrawer;

	ButtonLayoutEndListener(ListPositionAnimator listPositionAnimator,
			AppdrawerButtonLayout bar, boolean visible, Appdrawer appdrawer) {
		this.listPositionAnimator = listPositionAnimator;
		this.bar = bar;
		this.isVisible = visible;
		this.appdrawer = appdrawer;
	}

	public void onAnimationEnd(Animation animation) {
		bar.clearAnimation();
		Runnable runnable = new ButtonLayoutRunnable(this);
		// The follow-up is posted rather than run inline, so it runs from the bar's message queue
		// after this end callback has returned.
		bar.post(runnable);
	}
}
