/*
 * When run, sends message 14 to the group's handler, reached through the fade-out listener; if
 * that handler is null, it does nothing.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.os.Message;

class DelayedRefreshRunnable implements Runnable {

	final MainViewFadeOutListener listener;

	DelayedRefreshRunnable(MainViewFadeOutListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.group.mHandler != null) {
			Message msg = listener.group.mHandler.obtainMessage();
			msg.what = 14;
			msg.sendToTarget();
		}
	}
}
