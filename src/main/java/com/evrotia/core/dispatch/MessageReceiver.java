package com.evrotia.core.dispatch;

import java.util.List;

/**
 * 消息处理器<br>
 * <br>
 * 类名: MessageReceiver<br>
 * 功能简述:消息处理器<br>
 */
public interface MessageReceiver {

	/**
	 * 处理消息<br>
	 * <br>功能简述: 处理消息
	 * @param target
	 * @param type
	 * @param id
	 * @param arg1
	 * @param obj
	 * @param args
	 * @return 是否处理
	 */
	public boolean handle(Object target, int type, int id, int arg1, Object obj, List args);

	/**
	 * 得到Id<br>
	 * <br>功能简述: 得到Id
	 * @return
	 */
	public int getId();
}
