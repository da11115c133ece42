/*
 * One gallery choice: the full image and thumbnail resource ids, plus the package and Resources
 * they come from.
 */
package com.elrilia.nextlauncher.wallpaper;

import android.content.res.Resources;

class AppdrawerBgEntry {
	int thumbResId;
	int resId;
	String packageName;
	Resources resources;

	final ImageChooserActivity chooser;

	AppdrawerBgEntry(ImageChooserActivity chooser) {
		this.chooser = chooser;
	}
}
