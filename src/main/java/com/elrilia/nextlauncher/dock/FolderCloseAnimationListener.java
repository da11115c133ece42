/*
 * When a close animation ends, shows the loader's content again, clears the selected child's
 * animating flag and redraws that child.
 */
package com.elrilia.nextlauncher.dock;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

class FolderCloseAnimationListener extends AnimationListenerAdapter {
	final FolderCloseTask host;
	
	FolderCloseAnimationListener(final FolderCloseTask _host) {
		host = _host;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		host.loader.loadedRatio.content.setShown(true);
		host.loader.loadedRatio.selectedChild.animating = false;
		host.loader.loadedRatio.selectedChild.refresh(0L, null);
		
	}
	
	
}
