/*
 * Holds bitmaps by name in one static map, and clear empties that map while holding the class
 * lock.
 */
package com.elrilia.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Process-wide cache of decoded images, keyed by name; the launcher empties it when its activity
 * is destroyed.
 */
public class ImageCache {

	/**
	 * Soft references let the garbage collector reclaim a bitmap when memory runs short, even
	 * while its entry is still in the map.
	 */
	private static final HashMap<String, SoftReference<Bitmap>> images = new HashMap<String, SoftReference<Bitmap>>();

	public static synchronized void clear() {
		images.clear();
	}
}
