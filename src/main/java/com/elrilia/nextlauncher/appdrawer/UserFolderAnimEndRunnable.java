/*
 * Waits on the view's shared pendingCount until count folder animations have ended, then reloads
 * the moved items, relocates the folder and hides up to hideCount children at the page end before
 * scheduling messages 300 and 900.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.os.Message;

import com.go.gl.view.GLView;
import com.elrilia.data.UserFolderInfo;

class UserFolderAnimEndRunnable implements Runnable {
	final UserFolderAnimEndListener listener;
	
	UserFolderAnimEndRunnable(UserFolderAnimEndListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.view.pendingCount += 1;
		if (listener.view.pendingCount < listener.count) {
			return;
		}

		listener.view.pendingCount = 0;
		if (listener.view.gatherListener == null) {
			return;
		}

		// The folder is fetched before prepareMoveItems so its new position can be found
		// afterwards.
		UserFolderInfo info = (UserFolderInfo) listener.view.getAdapter()
				.getItem(listener.view.folderPosition);
			
		AllAppsSlidingView.prepareMoveItems(listener.view, listener.items);
		listener.view.gatherListener.onItemsLoaded(listener.items, true);
		listener.view.gatherListener.onStateChanged(false);
		
		AppDrawerAdapter adapter = (AppDrawerAdapter) listener.view.getAdapter();
		int end = listener.view.getPageEndIndex();
		int hideCount = listener.hideCount;
		// Hiding applies only when the page end is the last slot of a page: with page size 16, an
		// end of 15 keeps hideCount and an end of 9 clears it.
		if ((end+1)%listener.view.getPageSize() != 0) {
			hideCount = 0;
		}
		
		listener.view.position = adapter.getPosition(info);
		for (int i=0;i<hideCount;i++) {
			GLView view = listener.view.getChildView(end-i);
			view.setVisibility(4);
		}
		
		Message msg = listener.view.handler.obtainMessage(300);
		msg.arg1 = hideCount;
		listener.view.handler.sendMessageDelayed(msg, 200);
				
		listener.view.handler.sendEmptyMessageDelayed(900, 400);
	}
}
