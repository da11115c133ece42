/*
 * After count folder animations end, as tracked by the view's shared pendingCount, reloads the
 * moved items, finds the folder's new position, hides trailing page-end children and schedules
 * messages 300 and 900.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.os.Message;

import com.go.gl.view.GLView;
import com.elrilia.data.UserFolderInfo;

class UserFolderAnimRunnable implements Runnable {
	final UserFolderAnimListener listener;
	
	UserFolderAnimRunnable(UserFolderAnimListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.view.pendingCount += 1;
		// Each ending increments the shared counter; only the call that reaches count resets it
		// and continues, even if gatherListener is then null.
		if (listener.view.pendingCount < listener.count) {
			return;
		}

		listener.view.pendingCount = 0;
		if (listener.view.gatherListener == null) {
			return;
		}
		
		UserFolderInfo info = (UserFolderInfo) listener.view.getAdapter()
				.getItem(listener.view.folderPosition);

		AllAppsSlidingView.prepareMoveItems(listener.view, listener.items);
		listener.view.gatherListener.onItemsLoaded(listener.items, true);
		listener.view.gatherListener.onStateChanged(false);

		AppDrawerAdapter adapter = (AppDrawerAdapter) listener.view.getAdapter();
		listener.view.position = adapter.getPosition(info);
		
		// The page end is read after position is updated, whereas UserFolderAnimEndRunnable reads
		// it first.
		int endIndex = listener.view.getPageEndIndex();
		int hideCount = listener.hideCount;
		if ((endIndex+1)%listener.view.getPageSize() != 0) {
			hideCount = 0;
		}
		
		for (int i=0;i<hideCount;i++) {
			GLView view = listener.view.getChildView(endIndex-i);
			view.setVisibility(4);
		}

		Message msg = listener.view.handler.obtainMessage(300);
		msg.arg1 = hideCount;
		listener.view.handler.sendMessageDelayed(msg, 200);
		
		listener.view.handler.sendEmptyMessageDelayed(900, 400);
	}
}
