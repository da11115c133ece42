/*
 * Wraps an IconCache so a ShortcutInfo's bitmap can be fetched again and the caller learns whether
 * it changed.
 */
package com.elrilia.framework;

import android.graphics.Bitmap;

import com.elrilia.data.ShortcutInfo;

/**
 * Reloads a shortcut's icon after an icon-style change (label style, icon edit, theme). The
 * icon's 3-D model view is rebuilt from the shortcut's icon, so a caller updates the view only
 * when reloadModel says the icon changed.
 */
public class IconModelManager {
	private final IconCache iconCache;

	public IconModelManager(IconCache iconCache) {
		this.iconCache = iconCache;
	}

	/**
	 * Reads the icon again through the icon cache (custom icon, theme, default) and sets it on the
	 * shortcut. Returns true when the shortcut now holds another bitmap.
	 */
	public boolean reloadModel(ShortcutInfo info) {
		// The old bitmap is read before setIcon replaces it, so it is still there to compare
		// against.
		Bitmap old = info.getIcon();
		Bitmap icon = iconCache.getIcon(info);
		info.setIcon(icon);
		// The comparison is by reference: a freshly decoded bitmap with the same pixels counts as
		// changed, while the same cached object counts as unchanged.
		return icon != old;
	}
}
