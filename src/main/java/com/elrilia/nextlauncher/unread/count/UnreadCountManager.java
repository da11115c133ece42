package com.elrilia.nextlauncher.unread.count;

/**
 * Keeps the unread counts (missed calls, messages) that icons show as badges. The launcher
 * releases it when it is destroyed; nothing in the launcher creates one yet, so it holds nothing.
 */
public class UnreadCountManager {

	public void release() {
	}
}
