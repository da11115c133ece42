/*
 * Loads one image for a GridTitleBar. It tries the local copy first, downloads on a miss, and
 * saves a download as PNG under key plus suffix when saving is allowed. A bitmap that is found is
 * posted through the bar, wrapped in a BitmapDeliverTask.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.graphics.Bitmap;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;
import com.evrotia.go.gomarket.core.appgame.gostore.util.ApkFileChecker;

class BitmapLoadTask implements Runnable {
	private final String key;
	private final String suffix;
	private final String url;
	private final ImageLoadCallback callback;
	final GridTitleBar bar;

	BitmapLoadTask(GridTitleBar bar,String key, String suffix, String url, ImageLoadCallback callback) {
		this.bar=bar;
		this.key = key;
		this.suffix = suffix;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		try {
			bitmap = bar.imageLoader.loadLocalBitmap(key, suffix, url, false);
			if (bitmap == null) {
				bitmap = bar.imageLoader.downloadBitmap(url);
				if (bitmap != null && ApkFileChecker.canSave()) {
					ApkFileChecker.saveBitmap(bitmap, key + suffix, Bitmap.CompressFormat.PNG);
				}
			}
		} catch (OutOfMemoryError e) {
			// An OutOfMemoryError is only printed; if it happens before a bitmap is assigned,
			// nothing is delivered.
			e.printStackTrace();
		}
		if (bitmap != null && callback != null) {
			bar.post(new BitmapDeliverTask(this, callback, bitmap, url));
		}
	}
}
