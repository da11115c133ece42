/*
 * Keeps each IndexedItem's index field equal to its position in a raw List while items are
 * inserted, removed, moved or swapped.
 */
package com.elrilia.data;

import java.util.List;

public class IndexedItem {
	public int index;
	
	/**
	 * An index beyond the list size inserts nothing, though the item's index is still set. Adding
	 * at 1 to items indexed 0, 1, 2 gives the new item index 1 and shifts the old 1 and 2 to 2 and
	 * 3.
	 */
	public static void indexAdd(List ls, IndexedItem item, int index){
		if(ls == null || item == null)
			return ;
		item.index = index;
		if(index <= ls.size()){
			ls.add(index, item);
			for(int i = index + 1, s = ls.size(); i < s; i++){
				IndexedItem indexedItem = (IndexedItem) ls.get(i);
				if(indexedItem != null){
					indexedItem.index++;
				}
			}
		}
	}
	
	public static void indexDel(List ls, int index){
		if(ls == null) return;
		if(index < ls.size()){
			// Only items at or after the removed slot whose index is above it are decremented.
			ls.remove(index);
			for(int i = (ls.size() - 1); i >= index; i--){
				IndexedItem indexedItem = (IndexedItem) ls.get(i);
				if(indexedItem != null){
					if(indexedItem.index > index){
						indexedItem.index--;
					}
				}
			}
		}
	}
	
    public static void indexMove(List ls, int targetIndex, int oldIndex){
        if(ls == null) return;
        
        int size = ls.size();
        if(oldIndex >= size || targetIndex >= size || oldIndex < 0 || targetIndex < 0) return;
        
        // Moving 0 to 2 in a three-item list lowers by one the two items now at 0 and 1. Moving 2
        // to 0 raises those now at 1 and 2.
        IndexedItem movedItem = (IndexedItem)ls.remove(oldIndex);
        movedItem.index = targetIndex;
        ls.add(targetIndex, movedItem);
        
        int min = Math.min(targetIndex, oldIndex);
        int max = Math.max(targetIndex, oldIndex);
        if(targetIndex > oldIndex){
            for(int i = min; i < max; i++)
                ((IndexedItem)ls.get(i)).index--;
        } else {
            for(int i = min + 1; i <= max; i++){
            	((IndexedItem)ls.get(i)).index++;
            }
        }
    }
	
    public static void indexExchange(List ls, int index, int index2){
        if(ls == null) return;

        int size = ls.size();
        if(index >= size || index2 >= size || index == index2) return;
        
        int min = Math.min(index, index2);
        int max = Math.max(index, index2);
        
        // Removing the higher slot first leaves the lower position unchanged. The two items trade
        // places and index values, and nothing else changes.
        IndexedItem maxItem = (IndexedItem)ls.remove(max);
        IndexedItem minItem = (IndexedItem)ls.get(min);
        maxItem.index = min;
        minItem.index = max;
        ls.add(max, minItem);
        ls.remove(min);
        ls.add(min, maxItem);
    }
}
