/*
 * Callback that reports an index moving from oldIndex to newIndex.
 */
package com.elrilia.nextlauncher.dock;

/**
 * 
 * <br>类描述:Dock核心数据监听
 */
public interface DockIndexListener2 {
	public void onIndexChanged(int oldIndex, int newIndex);
}
