/*
 * Fades a folder dialog or an app-selection view by setting an integer alpha on the view, its
 * parts and its background on each frame; startViewFade starts it.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.Transformation3D;
import com.go.gl.view.GLView;

final class ViewAlphaAnimation extends Animation {
	final float fromAlpha;
	final float toAlpha;
	final GLView view;

	ViewAlphaAnimation(float from, float to, GLView view) {
		this.fromAlpha = from;
		this.toAlpha = to;
		this.view = view;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation3D transformation) {
		int alpha = (int)(fromAlpha + (toAlpha - fromAlpha) * interpolatedTime);
		// A FolderSelectAppView also fades its grid. Every view's background is dereferenced on
		// each frame, so getBackground() must return a drawable.
		if(view instanceof UserFolderDialog){
			((UserFolderDialog)view).setAlpha(alpha);
		}else if(view instanceof FolderSelectAppView){
			FolderSelectAppView selectView = ((FolderSelectAppView)view);
			selectView.getAppGridView().setAlpha(alpha);
			selectView.setAlpha(alpha);
			selectView.getBackground().setAlpha(alpha);
		}
		view.getBackground().setAlpha(alpha);
	}
}
