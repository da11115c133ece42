/*
 * Stores receivers in two maps: idMap holds one receiver per getId() for group -1 or below, and
 * groupMap holds a list per non-negative group. find checks idMap by id first and only on a miss
 * scans that group's list for the first receiver with a matching getId(). add and remove are
 * synchronized on the instance. dispose nulls both maps, so the registry must not be used
 * afterwards.
 */
package com.evrotia.core.dispatch;

import com.evrotia.core.callback.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息处理器注册中心<br>
 * <br>
 * 类名: ReceiverRegistry<br>
 * 功能简述: 消息处理器注册中心<br>
 */
class ReceiverRegistry implements Disposable {

	// 消息接受者集合(id)
	private ConcurrentHashMap idMap = new ConcurrentHashMap();

	// 消息接受者集合(groupId)
	private ConcurrentHashMap groupMap = new ConcurrentHashMap();

	ReceiverRegistry() {
		super();
	}

	// 寻找
	MessageReceiver find(int group, int id) {
		MessageReceiver m = (MessageReceiver) idMap.get(new Integer(id));
		if (m == null) {
			List list = (List) groupMap.get(new Integer(group));
			m = findInList(id, list);
		}
		return m;
	}

	private static synchronized MessageReceiver findInList(int id, List list) {
		if (list == null) {
			return null;
		}

		int size = list.size();
		for (int i = 0; i < size; i++) {
			MessageReceiver r = (MessageReceiver) list.get(i);
			if (r == null) {
				continue;
			}
			if (r.getId() == id) {
				return r;
			}
		}

		return null;
	}

	synchronized boolean add(MessageReceiver receiver, int group) {
		boolean result = false;
		if (receiver != null) {
			if (group <= -1) {
				Integer key = new Integer(receiver.getId());
				// A second receiver with the same id replaces the first one.
				idMap.put(key, receiver);
				result = true;
			} else {
				Integer key = new Integer(group);
				if (groupMap.containsKey(key)) {
					List recList = (List) groupMap.get(key);
					if (recList == null) {
						recList = new ArrayList();
					}
					// Lists are ArrayLists, so the same receiver can be added twice, and matches
					// are found in insertion order.
					result = recList.add(receiver);
				} else {
					List recList = new ArrayList();
					recList.add(receiver);
					groupMap.put(key, recList);
					result = true;
				}
			}
		}

		return result;
	}

	synchronized boolean remove(MessageReceiver receiver, int group) {
		boolean result = false;
		if (receiver != null) {
			if (group <= -1) {
				Integer key = new Integer(receiver.getId());
				// Removes whatever receiver holds that id, even if it is a different object.
				result = idMap.remove(key) != null;
			} else {
				Integer key = new Integer(group);
				List recList = (List) groupMap.get(key);
				if (recList != null) {
					result = recList.remove(receiver);
					// An emptied list is dropped, so a group key exists only while that group has
					// members.
					if (recList.size() == 0) {
						groupMap.remove(key);
					}
				} else {
					result = false;
				}
			}
		}
		return result;
	}

	// 添加
	synchronized boolean add(MessageReceiver receiver) {
		return add(receiver, -1);
	}
	// 移除
	synchronized boolean remove(MessageReceiver receiver) {
		return remove(receiver, -1);
	}

	// 废弃
	@Override
	public void dispose() {
		idMap.clear();
		groupMap.clear();
		idMap = null;
		groupMap = null;
	}
}
