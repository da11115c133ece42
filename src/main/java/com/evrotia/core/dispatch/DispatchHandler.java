/*
 * Runs queued messages on the thread whose Looper this Handler was bound to when it was created.
 * Once the owning dispatcher is destroyed, every message is dropped. Otherwise msg.obj is cast to
 * QueuedMessage and passed to the static dispatch, and what codes 0 and 1 are handled alike.
 */
package com.evrotia.core.dispatch;

import android.os.Handler;
import android.os.Message;

/**
 * Android消息处理器<br>
 * <br>
 * 类名: DispatchHandler<br>
 * 功能简述: Android消息处理器<br>
 */
class DispatchHandler extends Handler {

	// 消息分发器
	final MessageDispatcher dispatcher;

	DispatchHandler(MessageDispatcher dispatcher) {
		super();
		this.dispatcher = dispatcher;
	}

	@Override
	public void handleMessage(Message msg) {
		if (dispatcher.destroyed) {
			return;
		}

		if (dispatcher.destroyed) {
			return;
		}

		switch (msg.what) {

			case 0 :
				// 发送消息
				MessageDispatcher.dispatch((QueuedMessage) msg.obj);
				break;

			case 1 :
				// 发送消息
				MessageDispatcher.dispatch((QueuedMessage) msg.obj);
				break;
		}
	}
}
