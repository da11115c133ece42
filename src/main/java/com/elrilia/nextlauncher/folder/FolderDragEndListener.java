/*
 * Holds the state of a finished folder drag. When its animation ends, it posts a FolderDragEndTask
 * that reads these fields, so the folder update runs after the animation callback.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.elrilia.nextlauncher.drag.DragView;

import java.util.ArrayList;

class FolderDragEndListener extends AnimationListenerAdapter {
	final FolderView folder;
	final ArrayList list;
	final int sortType;
	final DragView dragView;
	
	FolderDragEndListener(FolderView folder,
			ArrayList list, int sortType, DragView dragView) {
		this.folder = folder;
		this.list = list;
		this.sortType = sortType;
		this.dragView = dragView;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		folder.post(new FolderDragEndTask(this));
	}
}
