/*
 * Click listener bound to one item. A click hands that item, together with the clicked view's
 * context, to ShortcutUtils.uninstallShortcut.
 */
package com.elrilia.nextlauncher.appdrawer;

import com.go.gl.view.GLView;
import com.elrilia.data.ItemInfo;
import com.elrilia.util.ShortcutUtils;

/**
 * Remove badge of an icon rebuilt from a closed folder: asks the system to uninstall its app.
 */
class ShortcutRemoveListener implements GLView.OnClickListener {
	final ItemInfo item;

	ShortcutRemoveListener(ItemInfo item) {
		this.item = item;
	}

	@Override
	public void onClick(GLView view) {
		ShortcutUtils.uninstallShortcut(view.getContext(), item);
	}
}
