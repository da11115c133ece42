/*
 * Routes integer-keyed messages to receivers held in a ReceiverRegistry. dispatch and
 * dispatchTyped call the matched receiver on the caller's thread and return its result, while post
 * queues the receiver through a DispatchHandler so it runs later on the Looper thread. Every
 * lookup uses param1 as the group and what as the id. The destroyed flag, shared with the handler,
 * turns every entry point and every pending post into a no-op after dispose. Build it on a thread
 * that has a Looper, because the handler is created in a field initializer.
 */
package com.evrotia.core.dispatch;

import android.os.Handler;

import com.evrotia.core.callback.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息分发类
 */
public class MessageDispatcher implements Disposable {

	// 消息回调监听
	private MessageCallback listener = null;

	// 是否被销毁
	boolean destroyed = false;

	// 消息处理
	private Handler handler = new DispatchHandler(this);

	// 消息接收者集合
	private ReceiverRegistry receivers = new ReceiverRegistry();

	// 发送线城
	private SendThread sendThread = new SendThread();

	/**
	 * 构造函数
	 */
	public MessageDispatcher() {
		super();
		sendThread.setName("AsyncMessageSendThread");
		sendThread.start();
	}

	static void dispatch(QueuedMessage q) {
		if (q == null) {
			return;
		}

		if (q.listener != null) {
			q.listener.handle(q.target, q.type, q.param1, q.param2, q.payload, q.extras);
		}

		List l = q.receivers;
		if (l != null) {
			int size = l.size();
			for (int i = 0; i < size; i++) {
				MessageReceiver mr = (MessageReceiver) l.get(i);
				if (mr != null) {
					mr.handle(q.target, q.type, q.param1, q.param2, q.payload, q.extras);
				}
			}
		}

	}

	// 分发消息
	public boolean dispatch(Object target, int what, int param1, int param2, Object obj, List args) {
		return dispatchTyped(target, 0, what, param1, param2, obj, args);
	}

	// 分发消息
	public boolean dispatchTyped(Object target, int type, int what, int param1, int param2, Object obj,
			List args) {
		if (destroyed) {
			return false;
		}

		// Example: a receiver registered with getId() 7 is found by what 7 whatever param1 is, and
		// handle then gets param1 in its id position.
		MessageReceiver mc = receivers.find(param1, what);
		if (mc != null) {
			return mc.handle(target, type, param1, param2, obj, args);
		}

		return false;
	}

	// 提交消息
	public void post(Object target, int what, int param1, int param2, Object obj, List args) {
		if (destroyed) {
			return;
		}

		MessageReceiver mc = receivers.find(param1, what);
		List l = new ArrayList();
		// With no match the list holds one null, which the static dispatch skips, so the post does
		// nothing.
		l.add(mc);
		QueuedMessage m = new QueuedMessage(target, 2, l, param1, param2, obj, args);

		handler.obtainMessage(0, m).sendToTarget();
	}

	// 注册消息接收者
	public boolean register(MessageReceiver r) {
		if (destroyed) {
			return false;
		}

		return receivers.add(r);
	}

	// 解除注册消息接收者
	public boolean unregister(MessageReceiver r) {
		if (destroyed) {
			return false;
		}

		return receivers.remove(r);
	}

	// 释放
	@Override
	public void dispose() {
		destroyed = true;
		if (receivers != null) {
			receivers.dispose();
			receivers = null;
		}
		if (sendThread != null) {
			sendThread.interrupt();
		}
		sendThread = null;
	}
}
