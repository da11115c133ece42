/*
 * Waits until count staggered animations have ended, tracked in the view's shared pendingCount,
 * then completes the move once: mode 20 reloads items, hides trailing children and schedules two
 * handler messages, and mode 10 calls finishMoveItems.
 */
package com.elrilia.nextlauncher.appdrawer;

import android.os.Message;

import com.go.gl.view.GLView;
import com.elrilia.data.ItemInfo;

class AppsStaggerRunnable implements Runnable {
	final AppsStaggerListener listener;
	
	AppsStaggerRunnable(AppsStaggerListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.view.pendingCount += 1;
		// With count 3, the first two calls return, and the third resets the counter and
		// continues, even when gatherListener is null.
		if (listener.view.pendingCount < listener.count) {
			return;
		}

		listener.view.pendingCount = 0;
		if (listener.view.gatherListener == null) {
			return;
		}

		if (listener.mode == 20) {
			AppDrawerAdapter adapter = (AppDrawerAdapter) listener.view.getAdapter();
			ItemInfo info = (ItemInfo) adapter.getItem(listener.view.position);

			AllAppsSlidingView.prepareMoveItems(listener.view, listener.items);
			listener.view.gatherListener.onItemsLoaded(listener.items, true);
			listener.view.gatherListener.onStateChanged(false);

			listener.view.position = adapter.getPosition(info);
			int end = listener.view.getPageEndIndex();
			// E.g. page end 15, position 10 and offset 2 give 3, which hides children 15, 14 and
			// 13; zero or less hides none.
			int hideCount = end - listener.view.position - listener.offset;
			for (int i = 0; i < hideCount; i++) {
				GLView view = listener.view.getChildView(end-i);
				view.setVisibility(4);
			}

			Message msg = listener.view.handler.obtainMessage(300);
			msg.arg1 = hideCount;
			listener.view.handler.sendMessageDelayed(msg, 200);
			listener.view.handler.sendEmptyMessageDelayed(900, 400);
		} else if (listener.mode == 10) {
			AllAppsSlidingView.finishMoveItems(listener.view, listener.items);
		}
	}
}
