/*
 * Worker thread that fetches one bitmap by URL, stores it as PNG at savePath when storage is
 * writable, then passes it to the callback on this same thread.
 */
package com.elrilia.nextlauncher.gowidget.recommend;

import android.graphics.Bitmap;

import com.elrilia.util.FileUtil2;

class ImageLoadThread extends Thread {

	final BitmapLoader loader;
	final String url;
	final String savePath;
	final RecommendBitmapCallback callback;

	ImageLoadThread(BitmapLoader imgLoader, String url, String savePath,
			RecommendBitmapCallback callback) {
		this.loader = imgLoader;
		this.url = url;
		this.savePath = savePath;
		this.callback = callback;
	}

	@Override
	public void run() {
		Bitmap bitmap = this.loader.loadBitmap(this.url);
		// A null bitmap ends the run silently: no file and no callback.
		if (bitmap != null) {
			if (FileUtil2.isWritable()) {
				FileUtil2.saveBitmap(bitmap, this.savePath,
						Bitmap.CompressFormat.PNG);
			}
			if (this.callback != null) {
				this.callback.onBitmapLoaded(bitmap, this.url);
			}
		}
	}

}
