/*
 * Listens to one item's animation and knows its index among count items and the ShortcutInfo to
 * report. When the item at index count - 1 finishes, event 6007 carrying that ShortcutInfo goes to
 * target 6.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.framework.LauncherApplication;

class FolderItemAnimListener extends AnimationListenerAdapter {

	final int index;
	final int count;
	final FolderGridView gridView;
	final ShortcutInfo info;

	FolderItemAnimListener(FolderGridView gridView, int index, int count, ShortcutInfo info) {
		this.gridView = gridView;
		this.index = index;
		this.count = count;
		this.info = info;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		// Only the last item's animation sends the event
		if (index == count - 1) {
			LauncherApplication.dispatchEventWithArgs(6, this, 6007, 0,  new Object[]{info});
		}
	}
}
