package com.elrilia.framework;

import android.graphics.Bitmap;

/**
 * Mutable pair of a cached icon bitmap and its label, both starting null.
 */
class IconEntry {

	public Bitmap icon;
	public String label;
	IconEntry() {
	}
}
