/*
 * Callback that receives a selected item's index and an associated object.
 */
package com.elrilia.nextlauncher.popupmenu;

public interface ItemSelectListener {
    void onItemSelected(int index, Object item);
}
