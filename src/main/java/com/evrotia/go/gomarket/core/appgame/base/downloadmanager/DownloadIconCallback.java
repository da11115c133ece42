/*
 * Image callback for a download-list row that sets the bitmap only if the row's ImageView still
 * carries the requested tag.
 */
package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

/**
 * Sets a loaded icon on a delete-list row, but only while the row still shows that app.
 */
class DownloadIconCallback implements ImageLoadCallback {

	private final ImageView imageView;
	final DownloadAdapter adapter;

	DownloadIconCallback(DownloadAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String tag) {
		// Rows are reused while scrolling, so a load finishing for an app the row no longer shows
		// has a different tag and is dropped.
		if (tag != null && tag.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
