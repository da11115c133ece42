/*
 * Declares per-screen placement operations: clearing, adding and moving screens, and putting an
 * item on a screen or at a given cell. It also covers removing items, moving items into and out of
 * folders by id, and listing screen items. Item mutations report success as a boolean.
 */
package com.elrilia.framework;

import com.elrilia.data.ItemInfo;

import java.util.ArrayList;

public interface ScreenStore {
	void clearScreen(int screen);
	
	void moveScreen(int fromScreen, int toScreen);
	
	boolean addItemToScreen(ItemInfo info);

    boolean addItemAt(ItemInfo info, int screen, int cellX, int cellY);

    /**
     * Same as addItemAt, with spanX and spanY also given.
     */
    boolean placeItemSpan(ItemInfo info, int screen, int cellX, int cellY, int spanX, int spanY);

    boolean removeItemFromFolder(ItemInfo info1, long baseId, boolean updateTrigger);
    
    boolean moveItemToFolder(ItemInfo info1, long query, int limit);

    boolean addItemsToFolderScreen(ArrayList folder, long cellId);
    
    void addScreen(int limit);
    
    boolean removeItemFromScreen(ItemInfo info);
    
    boolean removeItemsFromFolder(ArrayList folder, long cellId);

    ArrayList getScreenItems();
    
}
