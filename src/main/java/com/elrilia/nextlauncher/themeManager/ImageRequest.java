/*
 * Mutable record for one preview load. ThemeImageManager.getImageRequest fills it in and reuses it
 * for every request on the same package. Its listener field is reassigned as list cells rebind,
 * and onDataChanged forwards only to the listener assigned at that moment.
 */
package com.elrilia.nextlauncher.themeManager;

import android.graphics.drawable.Drawable;

import com.elrilia.data.DataListener;
import com.elrilia.theme.Theme;

/**
 * One theme preview to show: where it comes from (url, or the theme package), the file it is
 * cached in (dir + name), the loaded drawable, and who is told when it arrives.
 */
class ImageRequest {

	final Theme theme;
	String url;
	/** cache file name; a name containing '/' is a full path */
	String name;
	String dir;
	Drawable drawable;
	DataListener listener;

	ImageRequest(Theme theme) {
		this.theme = theme;
	}

	Drawable getDrawable() {
		return drawable;
	}

	void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	void onDataChanged(int what, int arg, Object data, Object key) {
		// A null listener means no view is bound to this preview right now, so the result is
		// dropped without notice.
		if (listener != null) {
			listener.onDataChanged(what, arg, data, key);
		}
	}
}
