/*
 * Finishes an animated vertical shift of one view in a CellLayout by clearing the animation,
 * applying offset to the view's real position and marking its layout params as no longer
 * animating. It shares pendingAnimationCount with the other workspace animations.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLView;

class OffsetViewAnimationListener extends AnimationListenerAdapter {

	final Workspace workspace;
	final GLView view;
	final int offset;
	final boolean updateTop;
	final CellLayout.LayoutParams params;
	final CellLayout layout;
	final int bottom;

	OffsetViewAnimationListener(Workspace workspace, GLView view, int offset,
			boolean updateTop, CellLayout.LayoutParams params,
			CellLayout layout, int bottom) {
		this.workspace = workspace;
		this.view = view;
		this.offset = offset;
		this.updateTop = updateTop;
		this.params = params;
		this.layout = layout;
		this.bottom = bottom;
	}

	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		view.offsetTopAndBottom(offset);

		if (!updateTop) {
			// With updateTop false, params.y takes the view's top after the offset.
			params.y = view.getTop();
		}
		params.animating = false;

		if (--workspace.pendingAnimationCount <= 0) {

			// While fade-ins are still queued, FadeInEndListener is left to clear childAnimating
			// when they finish.
			if (workspace.fadeInViews.size() <= 0) {
				workspace.childAnimating = false;
			}

			// The last shift to end keeps left, top and right padding and replaces only the
			// bottom, reporting through the workspace's paddingCallback.
			layout.setPaddingWithCallback(layout.getPaddingLeft(),
					layout.getPaddingTop(), layout.getPaddingRight(), bottom,
					workspace.paddingCallback);
		}
	}

}
