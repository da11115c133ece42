/*
 * Ends the zoom-fade started by FolderPanelController.animateFolder. While the fade runs, the
 * controller is marked as animating. At the end, the listener replies to the view's reply target
 * and then closes the select-app view or reports the hide to screen 6 or through
 * notifyFolderState. The controller's okClicked flag, set in attachView, decides whether the reply
 * carries the grid's selected items or false.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.animation.AnimationSet;
import com.elrilia.framework.LauncherApplication;

import java.util.ArrayList;

class FolderAnimEndListener extends AnimationListenerAdapter {
	final FolderSelectAppView view;
	final boolean show;
	final FolderPanelController controller;

	FolderAnimEndListener(FolderPanelController controller, FolderSelectAppView view, boolean show) {
		this.controller = controller;
		this.view = view;
		this.show = show;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Clears the set that animateFolder stored, so the view keeps no finished animation.
		view.setRunningAnimation((AnimationSet)null);
		// OK was clicked: reply with the selected items
		if (controller.okClicked) {
			// Reset before replying, so the next animation does not send the selection again.
			controller.okClicked = false;
			ArrayList selectedItems = view.getAppGrid().getSelectedItems();
			LauncherApplication.dispatchEventWithArgs(view.getReplyTarget(), this, view.getReplyEvent(), 0,  new Object[]{selectedItems});
		} else {
			LauncherApplication.dispatchEventWithArgs(view.getReplyTarget(), this, view.getReplyEvent(), 0,  new Object[]{false});

		}
		if (show) {
			LauncherApplication.getInstance().getLauncherActivity().closeFolderSelectAppView();
		} else {
			//如果6号屏在显示 则发消息给它处理
			if (LauncherApplication.getInstance().getLauncherActivity().getScreenView(6).isVisible()) {
				LauncherApplication.dispatchEventWithArgs(6, this, 6015, 0,  new Object[]{false});
			} else {
				controller.notifyFolderState(false);
			}
			// With show false the view is reset only after the hide has been reported.
			view.reset();
		}
		// Cleared last, so setEnabledState stays blocked until all of this end handling is done.
		controller.animating = false;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		super.onAnimationStart(animation);
		controller.animating = true;
	}
}
