/*
 * Callbacks that receive an int when a dock item is added or removed.
 */
package com.elrilia.nextlauncher.dock;

public interface DockIndexListener {

    void onItemAdded(int i);

    void onItemRemoved(int i);
}
