/*
 * An empty holder: release frees nothing and does nothing.
 */
package com.elrilia.nextlauncher.unread.count;

/**
 * 未读数目管理，桌面退出时释放；桌面本身不创建它，没有要释放的资源
 */
public class UnreadCountManager {

	public void release() {
	}
}
