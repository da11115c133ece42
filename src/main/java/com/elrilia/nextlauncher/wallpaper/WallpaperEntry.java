package com.elrilia.nextlauncher.wallpaper;

import android.content.res.Resources;

class WallpaperEntry {
	int thumbResId;
	int resId;
	String packageName;
	Resources resources;

	final WallpaperChooser chooser;

	WallpaperEntry(WallpaperChooser chooser) {
		this.chooser = chooser;
	}
}
