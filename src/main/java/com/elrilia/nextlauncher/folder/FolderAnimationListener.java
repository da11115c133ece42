/*
 * Listens to a folder close animation. Its start marks the folder as closing. Its end clears the
 * open state and posts FolderRefreshRunnable, which inserts the held items in the given sort
 * order.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;

import java.util.ArrayList;

class FolderAnimationListener extends AnimationListenerAdapter {

	final FolderView folderView;
	final ArrayList items;
	final int sortType;

	FolderAnimationListener(FolderView folderView, ArrayList shortcutInfos, int sortType) {
		this.folderView = folderView;
		this.items = shortcutInfos;
		this.sortType = sortType;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		folderView.setOpenState(false);
		folderView.post(new FolderRefreshRunnable(this));
	}

	@Override
	public void onAnimationStart(Animation animation) {
		folderView.setCloseState(true);
	}
}
