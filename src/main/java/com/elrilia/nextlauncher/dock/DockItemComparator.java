/*
 * Orders dock items by screenId, then by index within a screen, both ascending.
 */
package com.elrilia.nextlauncher.dock;

import com.elrilia.data.DockItemInfo;

import java.util.Comparator;

public class DockItemComparator implements Comparator {

    public DockItemComparator() {
    }

    public int compare(Object obj, Object obj1) {
        return compareByScreenThenIndex((DockItemInfo) obj, (DockItemInfo) obj1);
    }

    /**
     * Never returns 0: items with equal screenId and index give 1, so the first argument always
     * sorts after the second.
     */
    public int compareByScreenThenIndex(DockItemInfo dockiteminfo, DockItemInfo dockiteminfo1) {
        int i;
        if (dockiteminfo.screenId < dockiteminfo1.screenId || dockiteminfo.screenId == dockiteminfo1.screenId
                && dockiteminfo.index < dockiteminfo1.index) {
            i = -1;
        } else {
            i = 1;
        }
        return i;
    }
}
