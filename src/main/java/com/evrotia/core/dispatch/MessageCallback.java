package com.evrotia.core.dispatch;

/**
 * <br>
 * 功能简述: 消息回调
 */
public interface MessageCallback extends MessageReceiver {
}
