/*
 * Declares the callback a loader drives to push items into a bound view. It covers paging and
 * loading-state queries, refresh and finish notices, and many binding variants that add, insert,
 * update, remove or clear items. ShortcutBatchRunnable gets an implementation through a weak
 * reference. It calls bindItemsFlags for its first batch and bindItemsTriFlags for every later
 * batch, always with all flags false.
 */
package com.elrilia.framework;

import com.elrilia.data.ItemInfo;

import java.util.ArrayList;
import java.util.HashMap;

public abstract interface ItemDataCallback {
	public abstract int getCurrentPage();

	public abstract boolean isBound();

	public abstract void setLoadingState(boolean paramBoolean);

	public abstract void onLoadFinished();

	public abstract void onRefresh();

	public abstract int getPageCount();
    public abstract void bindItems(ArrayList items);

	public abstract void bindItemsFlags(ArrayList items, boolean notify, boolean clearData);
	
	public abstract void bindItemsTriFlags(ArrayList items, boolean notify, boolean clear, boolean copy);

	public abstract void bindItemsWithFlag(ArrayList items, boolean notify);

	public abstract void bindItem(ItemInfo item);

	public abstract void bindItemsAt(ArrayList items, int position);

	public abstract void bindItemsAtWithFlag(ArrayList items,
			int position, boolean isVertical);

	public abstract void updateItems(ArrayList items);

	public abstract void removeItems(ArrayList items);

	public abstract void addItems(ArrayList items);

	public abstract void bindItemPairs(ArrayList items,
			ArrayList ids, int postion);
	
	public abstract void bindItemMap(HashMap map);
	
    public abstract void onClearItems();
    
    public abstract void onIntUpdate(int param);
}
