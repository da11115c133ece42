/*
 * Completes a zoom animation from playZoomTranslate. When clearOnEnd is false, it clears the
 * target's animation at the end; when hideAfter is also true, it then dispatches a launcher event.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLView;
import com.elrilia.framework.LauncherApplication;

final class ViewHideAnimationListener extends AnimationListenerAdapter {
	final boolean clearOnEnd;
	final GLView target;
	final boolean hideAfter;
	
	ViewHideAnimationListener(boolean clearOnEnd, GLView target, boolean hideAfter) {
		this.clearOnEnd = clearOnEnd;
		this.target = target;
		this.hideAfter = hideAfter;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		if (clearOnEnd) {
			
		}
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// playZoomTranslate passes show as clearOnEnd, so this branch runs after the reverse,
		// appearing animation.
		if (!clearOnEnd) {
			target.clearAnimation();
			if(hideAfter){
				LauncherApplication.dispatchEventWithArgs(2, this, 6011, 0, null);
			}
		}
		
	}
}
