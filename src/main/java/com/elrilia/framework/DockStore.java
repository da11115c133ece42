package com.elrilia.framework;

import com.elrilia.data.DockItemInfo;
import com.elrilia.data.ItemInfo;

import java.util.ArrayList;

public interface DockStore {
	/**
	 * Returns a boolean result from the implementation.
	 */
	boolean add(DockItemInfo dockItemInfo);

	void delete(long id);

	boolean remove(DockItemInfo dockItemInfo);

	boolean removeAll(ArrayList removeItemList, long screen);

	boolean addAll(ArrayList addItemList, long screen);

	boolean add(ItemInfo shortcutInfo, long screen);

	boolean removeById(long screenId);

	boolean add(ItemInfo shortcutInfo, long screen, int count);

	boolean add(DockItemInfo shortcutInfo, int count);

	/**
	 * Returns the list of dock items.
	 */
	ArrayList getUnsafeDockItems();

	boolean contains(DockItemInfo sourceInfo);

}
