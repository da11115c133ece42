/*
 * A single shared controller drives the folder select-app panel as its SelectCallback. attachView
 * and invalidateItems run the zoom-fade with state true, layoutChild runs it with false, and
 * FolderAnimEndListener ends each run by replying with the selection and reporting the folder
 * state. setEnabledState starts a separate fade-out handled by FolderFadeOutListener. The
 * okClicked and animating flags are shared with those listeners: okClicked carries an OK press to
 * the end of the animation, and animating blocks setEnabledState while the animations run.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationSet;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLView;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.appdrawer.AppInfoManager;
import com.elrilia.nextlauncher.os.R;

import java.util.Collection;

public class FolderPanelController implements SelectCallback {
	private static FolderPanelController instance = null;

	private boolean editMode;
	boolean okClicked = false;
	boolean animating = false;

	/**
	 * Creates the one instance on first use and sets editMode again on every call, so the last
	 * caller's flag decides which items getItems returns.
	 */
	public static FolderPanelController getInstance(boolean isFromEditMode) {
		if (instance == null) {
			instance = new FolderPanelController();
			if (LauncherApplication.getInstance().getLauncherActivity() != null) {
			}
		}
		instance.editMode = isFromEditMode;
		return instance;
	}

	@Override
	public void attachView(GLView folderPanelView) {
		// Only a view whose id is R.id.ok counts as OK; null or any other view makes the end
		// listener reply false.
		if (folderPanelView != null && folderPanelView.getId() == R.id.ok) {
			okClicked = true;
		}
		animateFolder(folderPanelView, true);
	}

	/**
	 * The passed view is not read. State true reports the show before animating; for false the end
	 * listener reports the hide once the animation ends.
	 */
	public void animateFolder(GLView folderPanelView, boolean state) {
		LauncherHost activity = LauncherApplication.getInstance().getLauncherActivity();
		FolderSelectAppView folderView = activity.getFolderSelectAppView();

		if (state) {
			//如果6号屏在显示 则发消息给它处理
			if (activity.getScreenView(6).isVisible()) {
				LauncherApplication.dispatchEventWithArgs(6, this, 6015, 0,  new Object[]{true});
			} else {
				notifyFolderState(true);
			}
		}

		AnimationSet set = FolderAnimations.createZoomFadeAnimation(state, folderView.getContentView(), folderView.getBackground(),
				new FolderAnimEndListener(this, folderView, state));
		// Stored before starting so the end listener can clear it.
		folderView.setRunningAnimation(set);
		folderView.getContentView().startAnimation(set);
	}

	// Event 1126 is sent to targets 1 and 5; the argument tells whether the folder is shown
	void notifyFolderState(boolean isShow) {
		// A hide passes 1 as the fourth argument to target 1 and 2 to target 5; a show passes 0 to
		// both.
		if (!isShow) {
			LauncherApplication.dispatchEventWithArgs(
					1, this, 1126, 1,  new Object[]{null});
			LauncherApplication.dispatchEventWithArgs(
					5, this, 1126, 2,  new Object[]{null});
		} else {
			LauncherApplication.dispatchEventWithArgs(
					1, this, 1126, 0,  new Object[]{null});
			LauncherApplication.dispatchEventWithArgs(
					5, this, 1126, 0,  new Object[]{null});
		}
	}

	@Override
	public void invalidateItems() {
		animateFolder(null, true);
	}

	@Override
	public Collection getItems() {
		// Edit mode asks AppInfoManager for plain shortcuts, otherwise for shortcuts together with
		// folders, both with -1.
		if (editMode) {
			return AppInfoManager.getInstance().getShortcuts(-1, (String) null);
		} else {
			return AppInfoManager.getInstance().getShortcutsWithFolders(-1, null);
		}
	}

	@Override
	public void layoutChild(boolean changed, int left, int top, int right, int bottom) {
		LauncherHost activity = LauncherApplication.getInstance().getLauncherActivity();
		FolderSelectAppView panel = activity.getFolderSelectAppView();
		// Restores the background alpha that the fade-out listener set to 0.
		panel.getContentView().getBackground().setAlpha(255);
		panel.setTitle(panel.getContext().getResources().getString(R.string.dock_edit_add));
		animateFolder(null, false);
	}


	@Override
	public void drawContent(GLCanvas canvas) {
	}

	@Override
	public void drawForeground(GLCanvas canvas) {
	}

	@Override
	public void setEnabledState(boolean enabled, boolean forwardTouchEvemt) {
		// Returns early so a fade cannot start while another panel animation is running.
		if (animating)
			return;
		LauncherHost launcher = LauncherApplication.getInstance().getLauncherActivity();
		FolderSelectAppView folderView = launcher.getFolderSelectAppView();
		//如果6号屏在显示 则发消息给它处理
		if (launcher.getScreenView(6).isVisible() && forwardTouchEvemt) {
			// Event 6020 goes to screen 6 only when forwardTouchEvemt is also true; the fade below
			// runs in either case.
			LauncherApplication.dispatchEventWithArgs(6, this, 6020, 0, new Object[]{null});
		}
		// Fades from 255 to 0 over 500 ms; the listener closes the panel when the fade ends.
		Animation anim = FolderAnimations.startViewFade(folderView, 255.0F, 0.0F);
		anim.setDuration(500);
		anim.setAnimationListener(new FolderFadeOutListener(this, folderView, launcher));
	}
}
