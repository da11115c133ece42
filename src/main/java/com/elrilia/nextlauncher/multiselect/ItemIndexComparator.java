/*
 * Orders views by the drawIndex of their ItemInfo tags, highest first, so every tag must be an
 * ItemInfo; for drawIndex 5 and 2, compare returns 2 - 5 = -3, so the index-5 view sorts first.
 */
package com.elrilia.nextlauncher.multiselect;

import com.go.gl.view.GLView;
import com.elrilia.data.ItemInfo;

import java.util.Comparator;

class ItemIndexComparator implements Comparator<GLView> {
    ItemIndexComparator(MultiSelectController host) {
        this.host = host;
    }

    @Override
    public int compare(GLView lhs, GLView rhs) {
        return compareItemIndex(lhs, rhs);
    }

    public int compareItemIndex(GLView lhs, GLView rhs) {
        ItemInfo lInfo = (ItemInfo) lhs.getTag();
        ItemInfo rInfo = (ItemInfo) rhs.getTag();
        return rInfo.drawIndex - lInfo.drawIndex;
    }
    final MultiSelectController host;
}
