/*
 * Same first-in first-out queue, but poll casts the head to QueuedMessage, so any other entry type
 * throws ClassCastException.
 */
package com.evrotia.core.dispatch;

/**
 * 消息队列<br>
 * <br>
 * 类名: PriorityMessageQueue<br>
 * 功能简述: 取出类型为QueuedMessage的消息队列<br>
 */
class PriorityMessageQueue extends MessageQueue2 {

	@Override
	public Object poll() {
		return pollMessage();
	}

	public final QueuedMessage pollMessage() {
		return (QueuedMessage) super.poll();
	}
}
