/*
 * Turns message codes into UserFolderDialog steps, run on the handler's thread.
 */
package com.elrilia.nextlauncher.folder;

import android.os.Handler;
import android.os.Message;

class FolderDialogHandler extends Handler {
	final UserFolderDialog dialog;
	
	FolderDialogHandler(UserFolderDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		// The base dispatch runs first, so any message callback or handleMessage work is done
		// before these steps.
		super.dispatchMessage(msg);
		// 0 shows the layers, marks the container open and animates items in. 2 fades in. 1 clears
		// animating, fades out and plays the close animation. 3 checks the folder. 4 closes with
		// the Boolean held in obj.
		if (msg.what == 0) {
			dialog.setLayersVisible(true);

			dialog.container.setFolderState(true, -1);
	
			dialog.animateItemsIn();
		} else if (msg.what == 2) {
			dialog.beginFadeIn();
		} else if (msg.what == 1) {
			dialog.animating = false;
			dialog.beginFadeOut();
			dialog.playCloseAnimation();
		} else if (msg.what == 3) {
			dialog.checkFolderValid();
		} else if (msg.what == 4) {
			boolean open = (Boolean) msg.obj;
			dialog.closeWithLauncher(open);
		}
	}
}
