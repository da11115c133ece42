/*
 * Finishes a drop into a folder once the drop animation ends. Removing the dragged visual is
 * posted to the folder view: a dismissal for an app drawer temp view, or a cleanup for a drag
 * view. The item itself is added to the folder contents at once and the icons redrawn. With no
 * folder info, the item is not added.
 */
package com.elrilia.nextlauncher.folder;

import com.go.gl.animation.Animation;
import com.go.gl.animation.AnimationListenerAdapter;
import com.go.gl.view.GLView;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.nextlauncher.appdrawer.AppdrawerTempView;
import com.elrilia.nextlauncher.drag.DragView;

class FolderDropListener extends AnimationListenerAdapter {
	
	final FolderView folderView;
	final GLView view;
	final ShortcutInfo info;
	
	FolderDropListener(FolderView folderView, GLView view, ShortcutInfo info) {
		this.folderView = folderView;
		this.view = view;
		this.info = info;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (view instanceof AppdrawerTempView) {
			folderView.post(new AppdrawerTempRunnable(this));
		} else if (view instanceof DragView) {
			folderView.post(new DragViewCleanupRunnable(this));
		}
		if (folderView.folderInfo != null) {
			folderView.folderInfo.contents.add(info);
			folderView.refreshChildIcons();
			folderView.invalidate();
		}

	}
}
