/*
 * Listener attached to each icon translation of the spread drawer animation. Only the instance
 * built as the last icon calls finishAppdrawer, so drawer cleanup runs once per pass.
 */
package com.elrilia.nextlauncher.appdrawer.animation;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.elrilia.nextlauncher.appdrawer.Appdrawer;

class AppdrawerEndListener extends AnimationListenerAdapter {
	final IconSpreadAnimation iconSpreadAnimator;
	final boolean lastIcon;
	final Appdrawer appdrawer;
	final boolean isOut;

	AppdrawerEndListener(IconSpreadAnimation iconSpreadAnimator,
			boolean lastIcon, Appdrawer appdrawer, boolean isOut) {
		this.iconSpreadAnimator = iconSpreadAnimator;
		this.lastIcon = lastIcon;
		this.appdrawer = appdrawer;
		this.isOut = isOut;
	}

	public void onAnimationEnd(Animation animation) {
		// Listeners for the other icons ignore the end event.
		if(lastIcon){
			iconSpreadAnimator.finishAppdrawer(appdrawer, isOut);
		}
	}
}
