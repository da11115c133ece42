/*
 * Base class for the drawer and workspace animation strategies. Subclasses implement the per-icon
 * animations, while static helpers build 400 ms background-alpha animations for the workspace and
 * the drawer. When a drawer animation ends, finishAppdrawer unblocks touch, then runs and empties
 * every task queued through enqueueTask.
 */
package com.elrilia.nextlauncher.appdrawer.animation;

import com.go.gl.animation.Animation;
import com.go.gl.widget.GLImageView;
import com.elrilia.nextlauncher.appdrawer.Appdrawer;
import com.elrilia.nextlauncher.workspace.Workspace;

import java.util.ArrayList;
import java.util.List;

/**
 * 各动画类的抽象父类
 */
public abstract class AnimationStrategy {
	/**
	 * This list is static and raw-typed, so all strategies share it. Each queued task runs once,
	 * on the next finishAppdrawer call of any strategy.
	 */
	public static List pendingTasks = new ArrayList();
	
	public abstract void animateWorkspace(boolean hideAfterEnd,
			Workspace workspace, boolean restoreVisibility,
			boolean keepAlpha);
	
	public abstract void animateAppdrawer(Appdrawer appdrawer,
			boolean isOut, ArrayList currentIcons,
			GLImageView[] toolIcons, boolean lastGroup);
	
	/**
	 * Both branches use 400 ms, the same duration as the per-icon animations, so the background
	 * and the icons finish together. isOut selects alpha rising from 0 to 102; otherwise alpha
	 * falls from 102 to 0.
	 */
	public static Animation createWorkspaceAnimation(boolean isOut, Workspace workspace) {
			Animation alphaAnimation;
			if (isOut) {
				alphaAnimation = new WorkspaceSlideOutAnimation(workspace);
				alphaAnimation.setDuration(400L);
			} else {
				alphaAnimation = new WorkspaceSlideInAnimation(workspace);
				alphaAnimation
						.setDuration(400L);
			}
			return alphaAnimation;
		}
	
	public static void enqueueTask(Runnable task) {
		pendingTasks.add(task);
	}
	
	/**
	 * isOut selects a background fade from 255 to 0; otherwise the fade runs from 0 to 255. Both
	 * last 400 ms.
	 */
	public static Animation createAppdrawerAnimation(boolean isOut, Appdrawer appdrawer) {
		Animation appdAnimation;
		if (isOut) {
			appdAnimation = new AppdrawerFadeOutAnimation(appdrawer);
			appdAnimation.setDuration(400L);
		} else {
			appdAnimation = new AppdrawerFadeInAnimation(appdrawer);
			appdAnimation.setDuration(400L);
		}
		return appdAnimation;
	}
	
	/**
	 * Passes isIn as the first flag of animateWorkspace and fixes the third flag to true and the
	 * fourth to false. In IconSpreadAnimation these flags are zoomIn, hideOnEnd and
	 * animateWorkspace.
	 */
	public void startWorkspaceAnimation(boolean isIn, Workspace workspace) {
		animateWorkspace(isIn, workspace, true, false);
	}
	
	/**
	 * Called once the workspace icons have finished. A zoom-in hands hiding over to the workspace;
	 * any other case only clears the workspace's animating flag.
	 */
	public void applyToWorkspace(Workspace workspace, boolean zoomIn, boolean hideOnEnd, boolean animateWorkspace) {
		if (zoomIn) {
			workspace.hideAfterAnimation(hideOnEnd, animateWorkspace);
		} else {
			workspace.setAnimating(false);
		}
	}
	
	public void finishAppdrawer(Appdrawer appdrawer, boolean isOut) {
		// An outgoing drawer becomes invisible (4) and refreshes its items. An incoming drawer
		// only clears its menu container's animating flag.
		if (isOut) {
			// INVISIBLE
			appdrawer.setVisibility(4);
			appdrawer.refreshItems();
		} else {
			appdrawer.getMenuContainer().setAnimating(false);
		}
		appdrawer.setTouchBlocked(false);
		// Queued tasks run only after touch is unblocked. A task must not call enqueueTask while
		// this loop iterates the same list.
		for (Runnable task : (List<Runnable>) pendingTasks) {
			task.run();
		}
		pendingTasks.clear();
	}
}
