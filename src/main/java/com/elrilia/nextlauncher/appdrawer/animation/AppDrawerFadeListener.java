/*
 * Animation listener for one app drawer icon's movement: when built with updateIcons true, it has
 * the owning transition finish the drawer in the stored direction when the movement ends.
 * Otherwise it does nothing.
 */
package com.elrilia.nextlauncher.appdrawer.animation;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.elrilia.nextlauncher.appdrawer.Appdrawer;

class AppDrawerFadeListener extends AnimationListenerAdapter {
	final AppDrawerTransition owner;
	final boolean updateIcons;
	final boolean in;
	final Appdrawer appdrawer;
	
	AppDrawerFadeListener(AppDrawerTransition owner,boolean updateIcons, boolean in,Appdrawer appdrawer) {
		this.owner=owner;
		this.updateIcons=updateIcons;
		this.in=in;
		this.appdrawer=appdrawer;
	}
 

	@Override
	public void onAnimationEnd(Animation animation) {
		if (updateIcons) {
			owner.finishAppdrawer(appdrawer, in);
		}
	}
}
