/*
 * Contract for editing the dock's item list and its storage by screenId and slot index. fromIndex
 * is the slot a dragged item leaves and toIndex the slot it lands on. hasAnimation decides, in
 * DockDataManager2, whether the items after fromIndex (or from index) are renumbered. The
 * folder-creating methods return the new entry, or null when they could not build it.
 */
package com.elrilia.nextlauncher.dock;

import com.elrilia.data.DockItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.SystemShortcut;
import com.elrilia.nextlauncher.LauncherHost;

import java.util.ArrayList;
import java.util.List;

public interface DockDataOperator {
	// 查找某一个具体位置的信息
	public DockItemInfo findItem(ArrayList itemDatas, int index, long screenId);
	// 在某个位置，删除原有的一项
	public void removeItem(ArrayList itemDatas, int index, boolean hasAnimation, long screenId);
	// 在某个位置，新加一项
	public void addItem(ArrayList itemDatas, DockItemInfo item, int index, boolean hasAnimation, long screenId);
	// 在相同的位置，将某一个item添加到文件夹中
	public void addItemToFolder(ArrayList itemDatas, ShortcutInfo item, int fromIndex, int toIndex, boolean hasAnimation, long screenId);	
	// 在相同的位置，将多个item添加到文件夹中
	public void addItemsToFolder(ArrayList itemDatas, List items, int fromIndex, int toIndex, boolean hasAnimation, long screenId);
	// 在相同的位置，将两个item合成一个文件夹
	public DockItemInfo createFolderFromItems(ArrayList itemDatas, ShortcutInfo item, int fromIndex, int toIndex, boolean hasAnimation, long screenId);
	// 将某一个item移动到文件夹中
	public void moveItemToFolder(ArrayList datas, ShortcutInfo info, int fromIndex, int toIndex, boolean hasAnimation, long screenId);
	// 在某个位置，将原有的item和新的快捷方式合成一个文件夹
	public DockItemInfo createFolderFromItem(ArrayList itemDatas, int fromIndex, int toIndex, ShortcutInfo item, boolean hasAnimation, long screenId);
	// 更新某一屏的所有项
	public void updateScreenItems(ArrayList itemDatas, long screenId);
	
	/**
	 * Receives the system shortcut, the host and a target slot index. DockDataManager2 returns
	 * early when the shortcut or the host is null.
	 */
	public void createShortcut(SystemShortcut shortcut, LauncherHost launcherHost, int index);
}
