/*
 * Implements DockDataOperator over a list of DockItemInfo that the caller owns, keeping that list
 * and the DockStore in step. Each item is addressed by its screenId and index. A method finds the
 * slots it needs with findItem, deletes or adds entries in both the store and the list, then
 * renumbers. When hasAnimation is set (or, in addItem, when the slot is taken), every later item
 * on the same screen shifts by one and is saved again. All methods that change data return early
 * on null input, a negative target index or a missing store.
 */
package com.elrilia.nextlauncher.dock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.elrilia.data.DockItemInfo;
import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.SystemShortcut;
import com.elrilia.framework.DockStore;
import com.elrilia.framework.LauncherApplication;
import com.elrilia.nextlauncher.LauncherHost;
import com.elrilia.nextlauncher.os.R;

import java.util.ArrayList;
import java.util.List;

public class DockDataManager2 implements DockDataOperator {

	/**
	 * Store handle taken once in the constructor; each changing method returns without effect when
	 * it is null.
	 */
	private DockStore dataModel = null;

	/**
	 * <br>功能简述:构造函数
	 */
	public DockDataManager2() {
		dataModel = LauncherApplication.getAppModel().getDockStore();
	}

    /**
     * Linear scan that returns the first non-null entry matching both screenId and index, or null
     * for a null list or no match. Every non-null element must be a DockItemInfo or the cast
     * throws.
     */
    @Override
    public DockItemInfo findItem(ArrayList itemDatas, int index, long screenId) {
    	if(itemDatas == null) {
    		return null;
    	}
    	for(Object obj : itemDatas) {
    		if(obj != null) {
    			DockItemInfo info = (DockItemInfo)obj;
    			if(info.screenId == screenId && info.index == index) {
    				return info;
    			}
    		}
    	}
	    return null;
    }

    /**
     * Removes the item at index on screenId from the store and the list; nothing happens when that
     * slot is empty.
     */
    @Override
    public void removeItem(ArrayList itemDatas, int index, boolean hasAnimation, long screenId) {
    	if(itemDatas == null || dataModel == null) {
    		return;
    	}
    	DockItemInfo item = findItem(itemDatas, index, screenId);
    	if(item != null) {
    		if(hasAnimation) {
    			for(Object obj : itemDatas) {
    				if(obj != null) {
    					DockItemInfo info = (DockItemInfo)obj;
    					// The shift runs before the removal and only touches indexes greater than
    					// the removed one, so the removed item keeps its own. Example: removing 1
    					// from slots 0..3 turns 2 and 3 into 1 and 2. Without hasAnimation the
    					// later items keep their indexes.
    					if((info.screenId == screenId) && info.index > index) {
    						info.index = info.index - 1;
    						dataModel.updateDockItem(info);
    					}
    				}
    			}
    		}
    		// Type 2 entries also have their folder entries deleted by item id before the item
    		// itself is deleted.
    		if(item.itemType == 2) {
    			// 如果是普通文件夹，需要更新数据库
    			dataModel.deleteEntriesOfFolder(item.id);
    		}
    		// 无论是什么类型，都需要将其从ItemData中删除
    		dataModel.deleteDockItemAndContents(item);
    		itemDatas.remove(item);
    	}
    }

    /**
     * Puts item into slot index on screenId, first making room if needed.
     */
    @Override
    public void addItem(ArrayList itemDatas, DockItemInfo item, int index, boolean hasAnimation, long screenId) {
    	if(itemDatas == null || item == null || index < 0 || dataModel == null) {
    		return;
    	}
    	// 需要先移动一次
    	DockItemInfo existItem = findItem(itemDatas, index, screenId);
    	if(item != null) {
    		// An occupied slot or hasAnimation opens the slot by moving every same-screen item at
    		// or after index up by one. Example: inserting at 1 into 0,1,2 makes the old items
    		// 0,2,3. With neither, the item goes in without a shift.
    		if(existItem != null || hasAnimation) {
    			// 说明是替换或者是移动
    			for(Object obj : itemDatas) {
    				if(obj != null) {
    					DockItemInfo info = (DockItemInfo)obj;
    					if((info.screenId == screenId) && info.index >= index) {
    						info.index = info.index + 1;
    						dataModel.updateDockItem(info);
    					}
    				}
    			}
    		}
    		// 再添加
    		item.screenId = screenId;
    		dataModel.addDockItemAt(item, index);
    		itemDatas.add(item);
    	} 
    }

    /**
     * Appends a shortcut to the entry at toIndex and, with hasAnimation, closes the gap left at
     * fromIndex.
     */
    @Override
    public void addItemToFolder(ArrayList itemDatas, ShortcutInfo item, int fromIndex, int toIndex,
            boolean hasAnimation, long screenId) {
    	if(itemDatas == null || item == null || toIndex < 0 || dataModel == null) {
    		return;
    	}
    	DockItemInfo existItem = findItem(itemDatas, toIndex, screenId);
    	// The target gets a copy of item, and only if the entry exists and has a children list.
    	// Only that in-memory list changes; no store call records the child here.
    	if(existItem != null && existItem.children != null ) {
    		ShortcutInfo aimItem = new ShortcutInfo(item);
    		existItem.children.add(aimItem);
    	}
    	// 根据动画效果来确定刷新的操作
    	if(hasAnimation) {
			for(Object obj : itemDatas) {
				if(obj != null) {
					DockItemInfo info = (DockItemInfo)obj;
					if((info.index > fromIndex) && (info.screenId == screenId)) {
						info.index = info.index - 1;
						dataModel.updateDockItem(info);
					}
				}
			}
    	}
    }

    /**
     * Same flow as addItemToFolder, but the given objects are appended as they are, not copied.
     */
    @Override
    public void addItemsToFolder(ArrayList itemDatas, List items, int fromIndex, int toIndex,
            boolean hasAnimation, long screenId) {
    	if(itemDatas == null || items == null || toIndex < 0 || dataModel == null) {
    		return;
    	}
    	DockItemInfo existItem = findItem(itemDatas, toIndex, screenId);
    	if(existItem != null && existItem.children != null ) {
    		existItem.children.addAll(items);
    	}
    	// 根据动画效果来确定刷新的操作
    	if(hasAnimation) {
			for(Object obj : itemDatas) {
				if(obj != null) {
					DockItemInfo info = (DockItemInfo)obj;
					if((info.index > fromIndex) && (info.screenId == screenId)) {
						info.index = info.index - 1;
						dataModel.updateDockItem(info);
					}
				}
			}
    	}
    }
    
	/**
	 * Moves info into the type 2 entry at toIndex and deletes the entry at fromIndex from the
	 * store and the list.
	 */
	@Override
	public void moveItemToFolder(ArrayList datas, ShortcutInfo info,
			int fromIndex, int toIndex, boolean hasAnimation, long screenId) {
		if(datas == null || info == null || toIndex < 0 || dataModel == null) {
    		return;
    	}
    	DockItemInfo existItem = findItem(datas, toIndex, screenId);
    	// 将该数据加入到目标列表中
    	if(info != null && existItem != null 
    			&& existItem.itemType == 2
    			&& existItem.children != null) {
    		existItem.children.add(info);
    		// 删除原位置
        	DockItemInfo oldItem = findItem(datas, fromIndex, screenId);
        	dataModel.deleteDockItemAndContents(oldItem);
        	datas.remove(oldItem);
        	// 根据动画效果来确定刷新的操作
        	if(hasAnimation) {
    			for(Object obj : datas) {
    				if(obj != null) {
    					DockItemInfo theInfo = (DockItemInfo)obj;
    					if((theInfo.index > fromIndex) && (theInfo.screenId == screenId)) {
    						theInfo.index = theInfo.index - 1;
    						dataModel.updateDockItem(theInfo);
    					}
    				}
    			}
        	}
    	}
	}

	/**
	 * Replaces the entries at toIndex and fromIndex with one new type 2 folder at toIndex and
	 * returns it. Returns null when nothing could be built.
	 */
	@Override
	public DockItemInfo createFolderFromItems(ArrayList itemDatas,
			ShortcutInfo newShortcut, int fromIndex, int toIndex,
			boolean hasAnimation, long screenId) {
		if(itemDatas == null || newShortcut == null || toIndex < 0 || dataModel == null) {
    		return null;
    	}
    	DockItemInfo existItem = findItem(itemDatas, toIndex, screenId);
    	DockItemInfo fromItem = findItem(itemDatas, fromIndex, screenId);
    	// Both slots must be filled and the target must convert to a ShortcutInfo; otherwise null
    	// is returned before anything changes.
    	if(existItem == null || fromItem == null) {
    		return null;
    	}
    	// 取出在该位置的数据，暂时的考虑仅仅适用于item的
    	ItemInfo anItem = existItem.changeToItemInfo();
    	ShortcutInfo anShortcut = null;
    	if(anItem instanceof ShortcutInfo) {
    		anShortcut = (ShortcutInfo)anItem;
    	} 
    	if(anShortcut == null) {
    		return null;
    	}
    	// 先构建DockItem文件夹信息
    	DockItemInfo dockFolder = new DockItemInfo();
    	dockFolder.itemType = 2;
    	dockFolder.index = toIndex;
    	dockFolder.screenId = screenId;
    	// 从xml中读取一下
    	Context ctx = LauncherApplication.getInstance().getApplicationContext();
    	dockFolder.title = (String)ctx.getText(R.string.folder_name);
    	
    	// 从原列表中删除两个数据
    	dataModel.deleteDockItemAndContents(existItem);
    	itemDatas.remove(existItem);
    	dataModel.deleteDockItemAndContents(fromItem);
    	itemDatas.remove(fromItem);
    	// 将新文件夹加入列表
    	dataModel.addDockItemAt(dockFolder, toIndex);
    	itemDatas.add(dockFolder);
    	// 将子item加入文件夹, 加入文件夹时需要注意子快捷键的顺序是固定的
    	dockFolder.children.add(anShortcut);
    	dockFolder.children.add(newShortcut);
    	// 如果是动画效果，则需要将原来所有影响到的数据项的index-1
    	if(hasAnimation) {
			for(Object obj : itemDatas) {
				if(obj != null) {
					DockItemInfo info = (DockItemInfo)obj;
					if((info.screenId == screenId) && info.index > fromIndex) {
						info.index = info.index - 1;
						dataModel.updateDockItem(info);
					}
				}
			}
    	}
    	return dockFolder;
	}

    /**
     * Like createFolderFromItems, but only the slot at toIndex must be filled. The entry at
     * fromIndex is not deleted; fromIndex only sets where the shift starts.
     */
    @Override
    public DockItemInfo createFolderFromItem(ArrayList itemDatas, int fromIndex, int toIndex, ShortcutInfo newShortcut,
            boolean hasAnimation, long screenId) {
    	if(itemDatas == null || toIndex < 0 || newShortcut == null || dataModel == null) {
    		return null;
    	}
    	DockItemInfo existItem = findItem(itemDatas, toIndex, screenId);
    	if(existItem == null ) {
    		return null;
    	}
    	// 取出在该位置的数据，暂时的考虑仅仅适用于item的
    	ItemInfo anItem = existItem.changeToItemInfo();
    	ShortcutInfo anShortcut = null;
    	if(anItem instanceof ShortcutInfo) {
    		anShortcut = (ShortcutInfo)anItem;
    	} 
    	if(anShortcut == null) {
    		return null;
    	}
    	// 先构建DockItem文件夹信息
    	DockItemInfo dockFolder = new DockItemInfo();
    	dockFolder.itemType = 2;
    	dockFolder.index = toIndex;
    	dockFolder.screenId = screenId;

    	// 从xml中读取一下
    	Context ctx = LauncherApplication.getInstance().getApplicationContext();
    	dockFolder.title = (String)ctx.getText(R.string.folder_name);
    	
    	// 从原列表中删除该位置的数据
    	dataModel.deleteDockItemAndContents(existItem);
    	itemDatas.remove(existItem);
    	// 将新文件夹加入列表
    	dataModel.addDockItemAt(dockFolder, existItem.index);
    	itemDatas.add(dockFolder);
    	// 将子item加入文件夹, 加入文件夹时需要注意子快捷键的顺序是固定的
    	ShortcutInfo newItem = new ShortcutInfo(newShortcut);
    	dockFolder.children.add(anShortcut);
    	dockFolder.children.add(newItem);
    	// 如果是动画效果，则需要将原来所有影响到的数据项的index-1
    	if(hasAnimation) {
			for(Object obj : itemDatas) {
				if(obj != null) {
					DockItemInfo info = (DockItemInfo)obj;
					if((info.screenId == screenId) && info.index > fromIndex) {
						info.index = info.index - 1;
						dataModel.updateDockItem(info);
					}
				}
			}
    	}
    	return dockFolder;
	}
	
    /**
     * Saves every entry of the given screen to the store exactly as it is; nothing is renumbered.
     */
    @Override
    public void updateScreenItems(ArrayList itemDatas, long screenId) {
    	if(itemDatas != null && dataModel != null) {
			for(Object obj : itemDatas) {
				if(obj != null) {
					DockItemInfo info = (DockItemInfo)obj;
					if(info.screenId == screenId) {
						dataModel.updateDockItem(info);
					}
				}
			}
    	}
    }
    
    /**
     * Returns early on a null shortcut or host. The component comes from resolveInfo.activityInfo,
     * which must be non-null.
     */
    @Override
	public void createShortcut(SystemShortcut shortcut,
			LauncherHost launcherHost, int index) {
		if (shortcut == null || launcherHost == null) {
			return;
		}
		Intent shortcutIntent = new Intent("android.intent.action.CREATE_SHORTCUT");
		ComponentName componentName = new ComponentName(shortcut.resolveInfo.activityInfo.packageName,
				shortcut.resolveInfo.activityInfo.name);
		shortcutIntent.setComponent(componentName);
	}

}
