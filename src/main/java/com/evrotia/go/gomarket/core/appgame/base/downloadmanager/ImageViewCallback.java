/*
 * Image-load callback that sets a loaded bitmap on one ImageView for DownloadListAdapter.
 */
package com.evrotia.go.gomarket.core.appgame.base.downloadmanager;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evrotia.go.gomarket.core.appgame.base.loader.ImageLoadCallback;

class ImageViewCallback implements ImageLoadCallback {
	
	private final ImageView imageView;
	final DownloadListAdapter manager;

	ImageViewCallback(DownloadListAdapter manager, ImageView imageView) {
		this.manager = manager;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String tag) {
		// Applies it only while the view's tag still equals the loaded tag, so a recycled view
		// keeps its newer image.
		if (imageView.getTag().equals(tag)) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
