/*
 * Completes a move animation on the sliding view: mode 20 reloads the moved items and relocates
 * the current item, mode 10 calls finishMoveItems, and any other mode does nothing.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.os.Message;

import com.go.gl.view.GLView;
import com.elrilia.data.ItemInfo;

class AppsMoveEndRunnable implements Runnable {
	final AppsMoveEndListener listener;
	
	AppsMoveEndRunnable(AppsMoveEndListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.mode == 20) {
			AppDrawerAdapter adapter = (AppDrawerAdapter) listener.view.getAdapter();
			// The item is read before prepareMoveItems so its new index can be looked up
			// afterwards.
			ItemInfo info = (ItemInfo) adapter.getItem(listener.view.position);
				
			AllAppsSlidingView.prepareMoveItems(listener.view, listener.items);
			listener.view.gatherListener.onItemsLoaded(listener.items, true);
							
			listener.view.position = adapter.getPosition(info);
			// Integer division gives the page, e.g. position 23 with page size 16 is page 1.
			int newPage = listener.view.position / listener.view.getPageSize();
			listener.view.gatherListener.onVisibilityChanged(false, newPage, true);
			GLView view = listener.view.getChildView(listener.view.position);
			view.setVisibility(4);
				
			Message msg = listener.view.handler.obtainMessage(1000);
			listener.view.handler.sendMessageDelayed(msg, 300);
		} else if (listener.mode == 10) {
			AllAppsSlidingView.finishMoveItems(listener.view, listener.items);
		}
	}
}
