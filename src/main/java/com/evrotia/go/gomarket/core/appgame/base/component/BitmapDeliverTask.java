/*
 * Runnable that hands a loaded bitmap and its URL to the image callback. BitmapLoadTask creates it
 * only when both the bitmap and the callback are non-null.
 */
package com.evrotia.go.gomarket.core.appgame.base.component;

import android.graphics.Bitmap;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class BitmapDeliverTask implements Runnable {
	private final ImageLoadCallback callback;
	private final Bitmap bitmap;
	private final String url;
	final BitmapLoadTask loadTask;

	BitmapDeliverTask(BitmapLoadTask task, ImageLoadCallback callback, Bitmap bitmap, String url) {
		this.loadTask=task;
		this.callback = callback;
		this.bitmap = bitmap;
		this.url = url;
	}

	@Override
	public void run() {
		callback.onImageLoaded(bitmap, url);
	}
}
