package com.elrilia.framework;

import com.elrilia.data.ItemInfo;

import java.util.ArrayList;

/**
 * Storage for items, keyed by screen and cell position.
 */
public interface ScreenStore {
	void delete(int screen);
	
	void update(int fromScreen, int toScreen);
	
	boolean add(ItemInfo info);

    boolean modify(ItemInfo info, int screen, int cellX, int cellY);

    /**
     * Same as the four-argument modify, with spanX and spanY also given.
     */
    boolean modify(ItemInfo info, int screen, int cellX, int cellY, int spanX, int spanY);

    boolean update(ItemInfo info1, long baseId, boolean updateTrigger);
    
    boolean object2Folder(ItemInfo info1, long query, int limit);

    boolean addAll(ArrayList folder, long cellId);
    
    void removeAll(int limit);
    
    boolean delete(ItemInfo info);
    
    boolean deleteAll(ArrayList folder, long cellId);

    ArrayList getAll();
    
}
