/*
 * Exposes the dock's three item lists as raw ArrayLists. No element type is declared, so callers
 * must cast each element themselves.
 */
package com.elrilia.nextlauncher.dock;

import java.util.ArrayList;

/**
 * The dock's items as loaded from the dock table, with the market items the market setting took
 * out of the dock (added back when it is turned on again) and the folders they were taken from.
 */
public interface DockItemModel {
	ArrayList getItems();

	ArrayList getAddedItems();

	ArrayList getRemovedItems();
}
