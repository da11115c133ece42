package com.elrilia.nextlauncher.appdrawer.gather;

import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;

/**
 * Dispatches work by item kind; folders may be handled with or without the flip variant.
 */
public interface ItemInfoHandler {

	public void handleItem(ItemInfo info);

	public void handleShortcut(ShortcutInfo info);

	public void handleFolder(UserFolderInfo info);

	public void handleFolder(UserFolderInfo info, boolean viaFlip);

}
