/*
 * Adds item-load and count-change notices to the folder gather callback.
 */
package com.elrilia.nextlauncher.appdrawer.gather;

import java.util.List;

public interface FolderGatherListener extends FolderGatherCallback {
	

	void onItemsLoaded(List items, boolean animated);

	void onCountChanged(int diffNumber);

}
