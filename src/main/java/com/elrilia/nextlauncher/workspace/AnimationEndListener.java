/*
 * Finishes the flip animation started in WorkspaceMenuHandler: it drops the view's animation, has
 * the GL thread lay the view flat again, and writes the item's screen, cell and span back to the
 * screen store.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;
import com.go.gl.view.GLContentView;
import com.go.gl.view.GLView;
import com.elrilia.data.ItemInfo;
import com.elrilia.framework.LauncherApplication;

class AnimationEndListener implements Animation.AnimationListener {
	final WorkspaceMenuHandler handler;
	final GLView view;
	final ItemInfo info;
	
	AnimationEndListener(WorkspaceMenuHandler handler, GLView glView, ItemInfo info) {
		this.handler = handler;
		this.view = glView;
		this.info = info;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		// The flip or tilt reset is posted so that it runs on the GL thread rather than here.
		GLContentView.postToGLThread(new ViewRefreshTask(this));
		LauncherApplication.getAppModel().getScreenStore().placeItemSpan(info, info.screenIndex, info.cellX,
				info.cellY, info.spanX, info.spanY);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
