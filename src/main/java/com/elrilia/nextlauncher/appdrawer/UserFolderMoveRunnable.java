/*
 * Completes a single folder move for a UserFolderMoveRequest: it reloads the request's items,
 * relocates the folder, reports page visibility to gatherListener, changes the visibility of the
 * folder's child and schedules message 1000 after 300 ms.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.os.Message;

import com.go.gl.view.GLView;
import com.elrilia.data.UserFolderInfo;

class UserFolderMoveRunnable implements Runnable {
	final UserFolderMoveRequest request;
	
	UserFolderMoveRunnable(UserFolderMoveRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		
		UserFolderInfo info = (UserFolderInfo) request.view.getAdapter()
				.getItem(request.view.folderPosition);
		
		AllAppsSlidingView.prepareMoveItems(request.view, request.items);
		request.view.gatherListener.onItemsLoaded(request.items, true);
		
		AppDrawerAdapter adapter = (AppDrawerAdapter) request.view.getAdapter();
		request.view.position = adapter.getPosition(info);
		// The page is the position divided by the page size, e.g. 35 with 16 gives page 2.
		int page = request.view.position / request.view.getPageSize();
		request.view.gatherListener.onVisibilityChanged(false, page, true);
		GLView view = request.view.getChildView(request.view.position);
		view.setVisibility(4);

		Message msg = request.view.handler.obtainMessage(1000);
		request.view.handler.sendMessageDelayed(msg, 300);
	}
}
