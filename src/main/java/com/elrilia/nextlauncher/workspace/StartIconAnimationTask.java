/*
 * Runnable that plays an animation on an icon view and dispatches application event 4004 from the
 * workspace. ShowIconOnAnimationEnd is attached before the animation starts, so the icon becomes
 * visible when it ends.
 */
package com.elrilia.nextlauncher.workspace;

import com.go.gl.animation.Animation;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.gl.widget.ext.IconView;

class StartIconAnimationTask implements Runnable {

	final Workspace workspace;
	final Animation animation;
	final IconView iconView;

	StartIconAnimationTask(Workspace workspace, Animation animation,
			IconView iconView) {
		this.workspace = workspace;
		this.animation = animation;
		this.iconView = iconView;
	}

	public void run() {
		animation.setAnimationListener(new ShowIconOnAnimationEnd(this));
		iconView.startAnimation(animation);
		LauncherApplication.dispatchEventWithArgs(
				3,
				workspace,
				4004, 0,
				new Object[] { null });
	}

}
