/*
 * Runnable that passes a loaded bitmap and its url to an ImageLoadCallback when run; with a null
 * callback it does nothing.
 */
package com.evrotia.go.gomarket.core.appgame.base.loader;

import android.graphics.Bitmap;

/**
 * 在主线程上把加载好的图片交给回调
 */
class HistoryAdapter implements Runnable {

	private final Bitmap bitmap;
	private final ImageLoadCallback callback;
	private final String url;

	HistoryAdapter(Bitmap bitmap, ImageLoadCallback callback, String url) {
		this.bitmap = bitmap;
		this.callback = callback;
		this.url = url;
	}

	@Override
	public void run() {
		if (callback != null) {
			callback.onImageLoaded(bitmap, url);
		}
	}
}
