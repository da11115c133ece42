/*
 * Handles updates for generic, shortcut and user-folder item info, with the overload picked by the
 * argument's static type, plus folder removal.
 */
package com.elrilia.nextlauncher.appdrawer.gather;

import com.elrilia.data.ItemInfo;
import com.elrilia.data.ShortcutInfo;
import com.elrilia.data.UserFolderInfo;

public interface ItemInfoHandler {

	public void update(ItemInfo info);

	public void update(ShortcutInfo info);

	public void update(UserFolderInfo info);

	public void removeFolder(UserFolderInfo info, boolean viaFlip);

}
