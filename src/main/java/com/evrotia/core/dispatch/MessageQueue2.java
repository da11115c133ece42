/*
 * First-in first-out list of objects: poll removes and returns the head, or null when the queue is
 * empty, and it does no locking of its own.
 */
package com.evrotia.core.dispatch;

import java.util.LinkedList;

/**
 * 消息队列<br>
 * <br>
 * 类名: MessageQueue2<br>
 * 功能简述: 消息队列<br>
 */
public class MessageQueue2 {

	// 消息链表
	protected LinkedList queue = new LinkedList();

	public MessageQueue2() {
		super();
	}

	// 是否为空
	public boolean isEmpty() {
		return queue.isEmpty();
	}

	// 取出并移除消息
	public Object poll() {
		if (!isEmpty()) {
			return queue.remove(0);
		} else {
			return null;
		}
	}
}
