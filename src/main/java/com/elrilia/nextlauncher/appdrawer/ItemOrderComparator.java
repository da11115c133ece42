/*
 * Orders ItemInfo objects by ascending index. ReorderAnimationListener sorts movedItems with it so
 * that each item's successor bounds a run of children.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.elrilia.data.ItemInfo;

import java.util.Comparator;

class ItemOrderComparator implements Comparator {
    final ReorderAnimationListener listener;

    ItemOrderComparator(ReorderAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((ItemInfo) lhs, (ItemInfo) rhs);
    }

    /**
     * For example, indexes 5 and 2 give 1, 2 and 5 give -1, and equal indexes give 0.
     */
    public int compareItems(ItemInfo lhs, ItemInfo rhs) {
        if (lhs.index > rhs.index) {
            return 1;
        } else if (lhs.index < rhs.index) {
            return -1;
        }
        return 0;
    }
}
