/*
 * Carries one queued delivery. The static MessageDispatcher.dispatch hands target, type, param1,
 * param2, payload and extras unchanged to the listener, then to each receiver in the list,
 * skipping null entries, so the list may contain nulls.
 */
package com.evrotia.core.dispatch;

import java.util.List;

/**
 * 异步消息<br>
 * <br>
 * 类名: QueuedMessage<br>
 * 功能简述: 异步消息<br>
 */
class QueuedMessage {

	// 消息使用者
	Object target;

	// 消息侦听者
	MessageCallback listener;

	// 消息类型
	int type;

	// 消息接收者
	List receivers;

	// 消息内容
	int param1;

	// 消息内容
	int param2;

	// 消息内容
	Object payload;

	// 消息内容
	List extras;

	/**
	 * 构造函数
	 * @param target
	 * @param type
	 * @param receivers
	 * @param param1
	 * @param param2
	 * @param payload
	 * @param extras
	 */
	public QueuedMessage(Object target, int type, List receivers, int param1, int param2, Object payload,
			List extras) {
		super();

		this.target = target;
		this.type = type;
		this.receivers = receivers;

		this.param1 = param1;
		this.param2 = param2;
		this.payload = payload;
		this.extras = extras;
	}
}
